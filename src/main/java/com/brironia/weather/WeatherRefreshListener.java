package com.brironia.weather;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull to refresh on the weather screen: a new ad and the weather fetched again; the screen's
 * receiver stops the spinner when the weather broadcast arrives.
 */
final class WeatherRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final WeatherActivity activity;

    WeatherRefreshListener(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadAds();
        WeatherCache.load(activity);
    }
}
