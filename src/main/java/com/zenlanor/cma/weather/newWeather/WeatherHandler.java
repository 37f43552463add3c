/*
 * Message handler for NewWeatherDetail: message code 1 redraws the screen's weather views and
 * every other code is ignored.
 */
package com.zenlanor.cma.weather.newWeather;

import android.os.Handler;
import android.os.Message;

final class WeatherHandler extends Handler {
    final NewWeatherDetail detail;

    WeatherHandler(NewWeatherDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                detail.updateWeatherViews();
                break;
            }
            default: {
                break;
            }
        }
    }
}
