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
    public String celsiusTemp;
    public String fahrenheitTemp;
    public String sunrise;
    public String sunset;
    public String windSpeed;
    public String windDirection;
    public boolean isNight;
    public List<DayForecast> days = new ArrayList<DayForecast>();
    public List<HourForecast> hourlyForecasts = new ArrayList<HourForecast>();

    public static class DayForecast {
        public int icon = -1;
        public int maxTemp;
        public int minTemp;
        public int humidity;
        public int rainChance;
        // Calendar.SUNDAY (1) to Calendar.SATURDAY (7).
        public int dayOfWeek;
        public String highC;
        public String lowC;
        public String highF;
        public String lowF;
    }

    public static class HourForecast {
        public String hour;
        public String ampm;
        public String tempC;
        public String tempF;
    }
}
