package com.brironia.weather;

/**
 * Data in half day or night.
 */
public final class ForecastPart {

    // Icon extend code.
    public int iconExtd;

    /**
     * -1 by default, but parse stores optInt's 0 when icon_code is missing.
     */
    public int iconCode = -1;

    // The temperature.
    public int temp;

    // Relative humidity.
    public int humidity;

    // Wind speed.
    public int windSpeed;

    // Direction of wind.
    public int windDir;
}
