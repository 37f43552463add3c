/*
 * List adapter for the forecast rows of NewWeatherDetail, reading directly from the screen's
 * weatherData, so rows reflect whatever data the screen holds when the list redraws. It skips the
 * first day and shows each later day's weekday, date, condition text and icon, and a max/min pair
 * in the screen's chosen temperature unit.
 */
package com.zenlanor.cma.weather.newWeather;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.storage.ViewUtils;

final class ForecastAdapter extends BaseAdapter {

    final NewWeatherDetail detail;

    private ForecastAdapter(NewWeatherDetail detail) {
        this.detail = detail;
    }

    ForecastAdapter(NewWeatherDetail detail, byte marker) {
        this(detail);
    }

    @Override
    public int getCount() {
        // One row fewer than the days, because rows start at the second day: seven days give six
        // rows, and days must hold at least one entry.
        return detail.weatherData.days.size() - 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row 0 shows days[1], matching the offset of one in getCount.
        DayForecast dayForecast = detail.weatherData.days.get(position + 1);
        if (convertView == null) {
            convertView = LayoutInflater.from(detail).inflate(R.layout.new_weather_max_min_item, null);
        }
        
        TextView date = (TextView) ViewUtils.findView(convertView, R.id.date);
        date.setText(WeatherUtils.getWeekdayNameResId(dayForecast.weekday));
        TextView dateDesc = (TextView) ViewUtils.findView(convertView, R.id.date_desc);
        dateDesc.setText(WeatherUtils.formatRange(detail, dayForecast.month, dayForecast.dayOfMonth));
        ImageView icon = (ImageView) ViewUtils.findView(convertView, R.id.icon);
        TextView description = (TextView) ViewUtils.findView(convertView, R.id.description);
        WeatherUtils.setConditionText(description, dayForecast.iconCode);
        WeatherUtils.setConditionIcon(icon, dayForecast.iconCode);
        TextView max_min = (TextView) ViewUtils.findView(convertView, R.id.max_min);
        // Celsius rows use the raw strings; any other unit uses the Fahrenheit text fields. Both
        // are already "--" when a temperature was missing.
        if (detail.temperatureUnit == TemperatureUnit.C) {
            max_min.setText(WeatherUtils.formatTemperatureRange(dayForecast.maxTemp, dayForecast.minTemp));
        } else {
            max_min.setText(WeatherUtils.formatTemperatureRange(dayForecast.maxTempText, dayForecast.minTempText));
        }

        return convertView;
    }
}
