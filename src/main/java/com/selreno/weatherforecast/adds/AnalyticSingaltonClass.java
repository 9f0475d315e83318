/*
 * Keeps one analytics logger for the process, built from the application context on the first
 * getInstance call; later calls ignore their context. sendScreenAnalytics logs a screen_view event
 * that carries the given name as screen_name.
 */
package com.selreno.weatherforecast.adds;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

/** The app's one link to the analytics service: hands it the screen views. */
public class AnalyticSingaltonClass {
    private static AnalyticSingaltonClass instance;
    private AppEventsLogger logger;

    private AnalyticSingaltonClass(Context context) {
        logger = AppEventsLogger.newLogger(context.getApplicationContext());
    }

    public static synchronized AnalyticSingaltonClass getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticSingaltonClass(context);
        }
        return instance;
    }

    public void sendScreenAnalytics(String screenName) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        logger.logEvent("screen_view", params);
    }
}
