package com.selreno.weatherforecast.model;

import java.util.List;

/** The weather service's forecast reply: three-hour slots, in time order, and their place. */
public class WeatherForcastResult {
    public List<Slot> list;
    public City city;

    /** One three-hour slot; it shares main, weather and wind with the current reply. */
    public static class Slot {
        public weatherResult.Main main;
        public List<weatherResult.Weather> weather;
        public weatherResult.Wind wind;
        public String dt_txt;
    }

    public static class City {
        public String country;
    }
}
