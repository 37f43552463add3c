package com.brironia.weather;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Current observation weather.
 */
public final class CurrentObservation {

    // The time of the observation.
    public long obsTime;

    // An index representing the weather conditions.
    // -1 if not available.
    public int iconCode = -1;

    // The wind direction.
    public int windDir;

    /**
     * Read from "wspd" in the "metric" block.
     */
    public int windSpeed;

    // The temperature in degrees C of the observed conditions.
    public int temperature;

    // The UV index.
    public int uvIndex;

    // Local time of sunrise for the current location.
    public String sunrise;

    // Local time of sunset for the current location.
    public String sunset;

    // The temperature when taking into account the heat loss from exposed skin
    public int feelsLike;

    // mean sea levle pressure.
    public String seaLevelPressure;

    //Relative Humidity in percent.
    public int humidity;

    // Maximum temperature observed over 24 hours
    public int tempMax24h;

    // Minimum temperature observed over 24 hours
    public int tempMin24h;

    /**
     * Returns null for empty input or a missing "observation" object. On a parse error it returns
     * whatever was filled before the error.
     */
    public static CurrentObservation parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        CurrentObservation result = null;
        try {
            JSONObject root = new JSONObject(json);
            JSONObject obsData = root.optJSONObject("observation");
            if (obsData == null) {
                return null;
            }

            result = new CurrentObservation();
            result.obsTime = obsData.optLong("obs_time");
            // optInt yields 0 when icon_code is missing, so the -1 "not available" default is
            // replaced.
            result.iconCode = obsData.optInt("icon_code");
            result.windDir = obsData.optInt("wdir");
            result.uvIndex = obsData.optInt("uv_index");
            result.sunrise = obsData.optString("sunrise");
            result.sunset = obsData.optString("sunset");

            // If "metric" is absent, the next line throws. The catch then returns the partly
            // filled result, with every metric field left at 0.
            JSONObject observation = obsData.optJSONObject("metric");
            // Temperature that is felt by the skin
            result.feelsLike = observation.optInt("feels_like");
            result.windSpeed = observation.optInt("wspd");
            result.temperature = observation.optInt("temp");
            result.seaLevelPressure = observation.optString("mslp");
            result.humidity = observation.optInt("rh");
            result.tempMax24h = observation.optInt("temp_max_24hour");
            result.tempMin24h = observation.optInt("temp_min_24hour");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
