/*
 * Listens for the weather success and failure broadcasts for NewWeatherDetail. Both stop the
 * pull-to-refresh spinner and show a toast, and success also reloads the screen's weather.
 */
package com.zenlanor.cma.weather.newWeather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

final class WeatherReceiver extends BroadcastReceiver {
    /**
     * Holds both actions, so the single registration covers success and failure.
     */
    private IntentFilter filter = new IntentFilter();
    final NewWeatherDetail detail;

    public WeatherReceiver(NewWeatherDetail detail) {
        this.detail = detail;
        filter.addAction("action_get_weather_success");
        filter.addAction("action_get_weather_fail");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("action_get_weather_success".equals(intent.getAction())) {
            detail.refreshLayout.setRefreshing(false);
            detail.refreshWeather();
            Toast.makeText(detail, detail.getString(R.string.weather_message_refresh_success), Toast.LENGTH_SHORT).show();
        } else if ("action_get_weather_fail".equals(intent.getAction())) {
            detail.refreshLayout.setRefreshing(false);
            Toast.makeText(detail, detail.getString(R.string.weather_message_refresh_fail), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Must be called before any broadcast can arrive, and uses the filter built in the
     * constructor.
     */
    public void register() {
        detail.registerReceiver(this, filter);
    }

}
