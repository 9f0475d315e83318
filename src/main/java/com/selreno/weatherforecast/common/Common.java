package com.selreno.weatherforecast.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The fallback location, used while "MyPrefsFile" holds none, and the date formats of the screens.
 * city and address stay null until set, and TodayFragment has a branch for that.
 */
public class Common {
    public static double lat = 51.5074;
    public static double lon = -0.1278;
    public static String city;
    public static String address;

    public static String getDateNow() {
        return new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH).format(new Date());
    }

    /** Unix seconds, as the service gives sunrise and sunset, to hours and minutes. */
    public static String convertUnixToHours(long dt) {
        return new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date(dt * 1000L));
    }
}
