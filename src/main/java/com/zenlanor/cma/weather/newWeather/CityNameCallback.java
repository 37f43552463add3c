/*
 * Stores the city name from a location response, then starts a weather fetch whether the lookup
 * succeeded, failed or could not be parsed.
 */
package com.zenlanor.cma.weather.newWeather;

import android.content.Context;
import android.text.TextUtils;

import com.zenlanor.cma.LockScreenController;
import com.zenlanor.cma.clauncher.menu.network.http.callback.WeatherCallback;

import org.json.JSONObject;

final class CityNameCallback implements WeatherCallback {

	private Context context;

	CityNameCallback(Context context){
		this.context = context;
	}

	@Override
	public final void onLoaded(String jsonresult) {
		if(!TextUtils.isEmpty(jsonresult)) {
			try {
				JSONObject object = new JSONObject(jsonresult);
				JSONObject loc = object.optJSONObject("location");
				// A missing "location" object throws here; the catch skips the name, but the fetch
				// below still runs.
				String city = loc.optString("city");
				LockScreenController.getInstance().setCityName(city);
			} catch (Exception e) {
			}
		}
		if(context != null) {
			WeatherLoader.fetchWeather(context);
		}
	}

	@Override
	public final void onFailed() {
		if(context != null) {
			WeatherLoader.fetchWeather(context);
		}
	}
}
