/*
 * Receives the forecast request's result on behalf of the NewWeatherDetail activity. An empty body
 * and a failed load both end in the same fail-hint toast. Otherwise the body goes through
 * WeatherLoader and comes back as WeatherData. A result with days is stored on the activity, and
 * then message 1 goes to its handler.
 */
package com.zenlanor.cma.weather.newWeather;

import android.text.TextUtils;
import android.widget.Toast;

import com.zenlanor.cma.clauncher.menu.weather.net.callback.HttpCallback;

/**
 * Handles the forecast response. Only data with at least one day reaches the activity.
 */
final class DetailWeatherCallback implements HttpCallback {
    final NewWeatherDetail detail;

    DetailWeatherCallback(NewWeatherDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onDataLoaded(String content) {
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(detail, detail.getString(R.string.new_weather_fail_hint), Toast.LENGTH_SHORT).show();
        } else {
            // Stores content as the forecast JSON, which loadWeatherData reads back on the next
            // line.
            WeatherLoader.saveLocation(content);
            WeatherData data = WeatherLoader.loadWeatherData();
            // Empty days are never handed over, because ForecastAdapter's count is days.size() -
            // 1, which would be -1 for an empty list.
            if (data != null && data.days != null && data.days.size() > 0) {
                // The field is set before the message is sent, so whatever handles message 1
                // already finds the new data; a null or dayless result changes nothing and shows
                // no toast.
                detail.weatherData = data;
                detail.handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public final void onLoadFailed() {
        Toast.makeText(detail, detail.getString(R.string.new_weather_fail_hint), Toast.LENGTH_SHORT).show();
    }
}
