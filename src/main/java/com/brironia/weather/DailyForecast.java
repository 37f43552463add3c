/*
 * Turns a daily-forecast JSON reply into one DailyForecast per element of its "forecasts" array,
 * copying top-level fields and the optional "day" and "night" objects into ForecastPart halves. A
 * missing temperature becomes -100, which WeatherLoader later shows as "--". Other missing numbers
 * become 0 and missing strings become empty, as org.json's opt getters do.
 */
package com.brironia.weather;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Daily forecast.
 */
public final class DailyForecast {

    // The timestamp of the date for which the forecast is valid.
    public long validTime;

    // The time at which the forecast expires.
    public long expireTime;

    // Maximum Temperature of the day.
    public int maxTemp;

    // Minimum Temperature of the day.
    public int minTemp;

    // The sunrise time in local time for the date requested.
    public String sunrise;

    // The sunset time in local time for the date requested.
    public String sunset;

    // The forecast in words, e.g. "Partly cloudy. High 21C, low 12C."
    public String narrative;

    /**
     * Null when the forecast entry has no "day" object; WeatherLoader checks this before falling
     * back to nightPart for the icon.
     */
    public ForecastPart dayPart;

    /**
     * Null when the forecast entry has no "night" object.
     */
    public ForecastPart nightPart;

    /**
     * Returns null for empty input, unparsable JSON, or a missing or empty "forecasts" array;
     * otherwise the list keeps the array's order.
     */
    public static List<DailyForecast> parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<DailyForecast> forecasts = null;
        try {
            JSONObject root = new JSONObject(json);
            JSONArray forecastsData = root.optJSONArray("forecasts");
            if (forecastsData == null || forecastsData.length() <= 0) {
                return null;
            }

            forecasts = new ArrayList<DailyForecast>(10);
            int len = forecastsData.length();
            for (int i = 0; i < len; ++i) {
                // getJSONObject throws when an element is not an object; the catch below then
                // returns the days parsed so far, so the list can be shorter than the array.
                JSONObject forecastData = forecastsData.getJSONObject(i);
                DailyForecast oneDayForecast = new DailyForecast();
                oneDayForecast.validTime = forecastData.optLong("fcst_valid");
                // -100 marks a missing temperature: an entry without "max_temp" gets maxTemp -100,
                // which later displays as "--".
                oneDayForecast.maxTemp = forecastData.optInt("max_temp", -100);
                oneDayForecast.minTemp = forecastData.optInt("min_temp", -100);
                oneDayForecast.sunrise = forecastData.optString("sunrise");
                oneDayForecast.sunset = forecastData.optString("sunset");
                oneDayForecast.expireTime = forecastData.optLong("expire_time_gmt");
                oneDayForecast.narrative = forecastData.optString("narrative");

                // Get temp info for the day.
                JSONObject dayData = forecastData.optJSONObject("day");
                if (dayData != null) {
                    oneDayForecast.dayPart = new ForecastPart();
                    oneDayForecast.dayPart.temp = dayData.optInt("temp", -100);
                    // optInt gives 0 for a missing key, so the part's -1 default for iconCode is
                    // replaced even when the icon is absent.
                    oneDayForecast.dayPart.iconCode = dayData.optInt("icon_code");
                    oneDayForecast.dayPart.iconExtd = dayData.optInt("icon_extd");
                    oneDayForecast.dayPart.humidity = dayData.optInt("rh");
                    oneDayForecast.dayPart.windSpeed = dayData.optInt("wspd");
                    oneDayForecast.dayPart.windDir = dayData.optInt("wdir");
                }

                JSONObject nightData = forecastData.optJSONObject("night");
                if (nightData != null) {
                    oneDayForecast.nightPart = new ForecastPart();
                    oneDayForecast.nightPart.temp = nightData.optInt("temp", -100);
                    oneDayForecast.nightPart.iconCode = nightData.optInt("icon_code");
                    oneDayForecast.nightPart.iconExtd = nightData.optInt("icon_extd");
                    oneDayForecast.nightPart.humidity = nightData.optInt("rh");
                    oneDayForecast.nightPart.windSpeed = nightData.optInt("wspd");
                    oneDayForecast.nightPart.windDir = nightData.optInt("wdir");
                }
                forecasts.add(oneDayForecast);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return forecasts;
    }
}
