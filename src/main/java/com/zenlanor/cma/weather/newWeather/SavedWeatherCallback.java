/*
 * Mirrors LocalWeatherCallback for the forecast half. It saves the response through
 * WeatherLoader.saveLocation, sets forecastLoading, and broadcasts success only when
 * currentLoading is already set. Failure clears its flag and broadcasts failure, and an empty
 * response sends nothing.
 */
package com.zenlanor.cma.weather.newWeather;

import android.content.Intent;
import android.text.TextUtils;

import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.menu.network.http.callback.WeatherCallback;

final class SavedWeatherCallback implements WeatherCallback {
	@Override
	public final void onLoaded(String jsonresult) {
		if(!TextUtils.isEmpty(jsonresult)) {
			WeatherLoader.saveLocation(jsonresult);
			WeatherLoader.loadWeatherData();
			WeatherLoader.forecastLoading = true;
			if(WeatherLoader.currentLoading) {
				Intent intent = new Intent();
				intent.setAction("action_get_weather_success");
				LauncherApplication.getInstance().sendBroadcast(intent);
			}
		}

	}

	@Override
	public final void onFailed() {
		WeatherLoader.forecastLoading = false;
		Intent intent = new Intent();
		intent.setAction("action_get_weather_fail");
		LauncherApplication.getInstance().sendBroadcast(intent);
	}
}
