/*
 * Reads a flat location response. Only when status is "success" does it store the city and a
 * "lat,lon" string, then refresh weather for those coordinates. Failure, empty input and parse
 * errors do nothing.
 */
package com.zenlanor.cma.weather.newWeather;

import android.content.Context;
import android.text.TextUtils;

import com.zenlanor.cma.LockScreenController;
import com.zenlanor.cma.clauncher.menu.network.http.callback.WeatherCallback;

import org.json.JSONObject;

final class LocationLookupCallback implements WeatherCallback {

	private Context context;
	LocationLookupCallback(Context context){
		this.context = context;
	}

	@Override
	public final void onLoaded(String jsonresult) {
		if(!TextUtils.isEmpty(jsonresult)){
			try {
				JSONObject object = new JSONObject(jsonresult);
				String lat = object.optString("lat");
				String lon = object.optString("lon");
				String status = object.optString("status");
				String city = object.optString("city");

				if(TextUtils.equals(status, "success")) {
					LockScreenController lc = LockScreenController.getInstance();
					lc.setCityName(city);
					StringBuilder sb = new StringBuilder();
					// For lat "51.5" and lon "-0.12" the stored string is "51.5,-0.12"; missing
					// keys give empty parts, such as ",".
					sb.append(lat).append(",").append(lon);
					lc.setLatLng(sb.toString());
					if(context != null) {
						WeatherLoader.refreshByGeocode(context, lat, lon);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public final void onFailed() {
	}
}
