package com.zenlanor.cma.weather.newWeather;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh handler that reloads the ad and refetches weather, using the activity as
 * context.
 */
final class WeatherRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final NewWeatherDetail detail;

    WeatherRefreshListener(NewWeatherDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onRefresh() {
        detail.loadAd();
        WeatherLoader.refreshWeather(detail);
    }
}
