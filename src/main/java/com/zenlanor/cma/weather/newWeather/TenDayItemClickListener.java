/*
 * Opens the "tenday" forecast page of NewWeatherDetail whenever any row is tapped, whatever the
 * position.
 */
package com.zenlanor.cma.weather.newWeather;

import android.view.View;
import android.widget.AdapterView;

final class TenDayItemClickListener implements AdapterView.OnItemClickListener {
    final NewWeatherDetail detail;

    TenDayItemClickListener(NewWeatherDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        detail.openForecastPage("tenday");
    }
}
