/*
 * Holds the current-conditions reply as Gson fills it from JSON, so any member missing from the
 * JSON stays null for objects and 0 for numbers; a reply without sea_level, for example, gives
 * getSea_level() 0. The nested Main, Weather and Wind types are also used by the forecast reply's
 * slots.
 */
package com.selreno.weatherforecast.model;

import java.util.List;

/** The weather service's reply for the current conditions at a position. */
public class weatherResult {
    private Coord coord;
    private List<Weather> weather;
    private Main main;
    private Wind wind;
    private Sys sys;
    private String name;

    public Coord getCoord() { return coord; }
    public List<Weather> getWeather() { return weather; }
    public Main getMain() { return main; }
    public Wind getWind() { return wind; }
    public Sys getSys() { return sys; }
    public String getName() { return name; }

    public static class Coord {
        private double lon, lat;

        @Override
        public String toString() { return lat + ", " + lon; }
    }

    public static class Weather {
        private String description, icon;

        public String getDescription() { return description; }
        public String getIcon() { return icon; }
    }

    public static class Main {
        private double temp, temp_min, temp_max;
        /**
         * These are ints, so a fractional JSON value such as 1012.5 makes Gson's parse fail
         * instead of rounding.
         */
        private int pressure, humidity, sea_level, grnd_level;

        public double getTemp() { return temp; }
        public double getTemp_min() { return temp_min; }
        public double getTemp_max() { return temp_max; }
        public int getPressure() { return pressure; }
        public int getHumidity() { return humidity; }
        public int getSea_level() { return sea_level; }
        public int getGrnd_level() { return grnd_level; }
    }

    public static class Wind {
        /**
         * deg is a double, so a whole-number angle such as 270 reads as 270.0.
         */
        private double speed, deg;

        public double getSpeed() { return speed; }
        public double getDeg() { return deg; }
    }

    public static class Sys {
        private String country;
        private long sunrise, sunset;

        public String getCountry() { return country; }
        public long getSunrise() { return sunrise; }
        public long getSunset() { return sunset; }
    }
}
