package com.brironia.weather;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh handler that reloads the ad and refetches weather, using the activity as
 * context; the screen's receiver stops the spinner when the weather broadcast arrives.
 */
final class WeatherRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final WeatherActivity detail;

    WeatherRefreshListener(WeatherActivity detail) {
        this.detail = detail;
    }

    @Override
    public final void onRefresh() {
        detail.loadAds();
        WeatherCache.load(detail);
    }
}
