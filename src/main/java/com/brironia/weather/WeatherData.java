package com.brironia.weather;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather data get from server.
 */
public final class WeatherData {

    // The weather data info.
    public String locationName = "";
    /**
     * Celsius as a string; temperatureText holds the same value converted to Fahrenheit.
     */
    public String temperature = "";
    public String temperatureText = "";
    public int iconCode;
    public String windSpeed;
    public List<DayForecast> days = new ArrayList<DayForecast>();
}
