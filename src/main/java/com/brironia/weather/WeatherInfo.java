/*
 * A plain data object that WeatherCache.parse fills and the screens read. Every temperature is
 * kept as text in both Celsius and Fahrenheit, and the lists follow the order of the service's
 * answers.
 */
package com.brironia.weather;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather of the current city as the card and the weather screen show it: temperatures as text in
 * both units, days[0] is today.
 */
public class WeatherInfo {
    public String cityName;
    public int iconCode = -1;
    public CharSequence summary;
    // "0" until the service answers, as in the screens' placeholders.
    public String celsiusTemp = "0";
    public String fahrenheitTemp = "0";
    public String sunrise;
    public String sunset;
    public String windSpeed;
    public String windDirection;
    public boolean isNight;
    public List<DayForecast> days = new ArrayList<DayForecast>();
    public List<HourForecast> hourlyForecasts = new ArrayList<HourForecast>();

    public static class DayForecast {
        /**
         * Stays -1 when a forecast has neither a day part nor a night part.
         */
        public int icon = -1;
        public int maxTemp;
        public int minTemp;
        public int humidity;
        public int rainChance;
        // Calendar.SUNDAY (1) to Calendar.SATURDAY (7).
        public int dayOfWeek;
        /**
         * Becomes "--" when the service marks the temperature as missing.
         */
        public String highC = "0";
        public String lowC = "0";
        public String highF = "0";
        public String lowF = "0";
    }

    public static class HourForecast {
        /**
         * 1 to 12, with ampm giving the half of the day.
         */
        public String hour;
        public String ampm;
        public String tempC;
        public String tempF;
    }
}
