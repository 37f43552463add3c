package com.brironia.weather;

/**
 * The forecast for a single day.
 */
public final class DayForecast {
    /**
     * "--" when unavailable. The "Text" fields hold Fahrenheit conversions.
     */
    public String maxTemp = "";
    public String maxTempText = "";
    public String minTemp = "";
    public String minTempText = "";
    // The iconCode of the day.
    public int iconCode = -1;

    // The date of the day.
    public int weekday;
    public int month;
    public int dayOfMonth;
}
