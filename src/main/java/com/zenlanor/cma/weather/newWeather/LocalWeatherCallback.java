/*
 * Saves the current-conditions response and marks that half done. The success broadcast goes out
 * only when the forecast half, handled by SavedWeatherCallback, has also set its flag. Failure
 * clears the flag and broadcasts failure, and an empty response sends nothing.
 */
package com.zenlanor.cma.weather.newWeather;

import android.content.Intent;
import android.text.TextUtils;

import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.menu.network.http.callback.WeatherCallback;

final class LocalWeatherCallback implements WeatherCallback {
	@Override
	public final void onLoaded(String jsonresult) {
		if(!TextUtils.isEmpty(jsonresult)) {
			WeatherLoader.saveCurrentConditions(jsonresult);
			WeatherLoader.loadWeatherData();
			WeatherLoader.currentLoading = true;
			if(WeatherLoader.forecastLoading) {
				Intent intent = new Intent();
				intent.setAction("action_get_weather_success");
				LauncherApplication.getInstance().sendBroadcast(intent);
			}
		}

	}

	@Override
	public final void onFailed() {
		WeatherLoader.currentLoading = false;
		Intent intent = new Intent();
		intent.setAction("action_get_weather_fail");
		LauncherApplication.getInstance().sendBroadcast(intent);
	}
}
