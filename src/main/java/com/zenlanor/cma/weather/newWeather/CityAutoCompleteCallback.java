/*
 * Turns a city search response into a list of maps and broadcasts it to one package under the
 * "info" extra. The response holds parallel arrays under "location", and entry i of each array
 * becomes one map with city, address, latitude and longitude keys. A failed request broadcasts an
 * empty list, so the receiver still gets an answer.
 */
package com.zenlanor.cma.weather.newWeather;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlanor.cma.clauncher.menu.network.http.callback.WeatherCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class CityAutoCompleteCallback implements WeatherCallback {

	private Context context;
	CityAutoCompleteCallback(Context context){
		this.context = context;
	}

	@Override
	public final void onLoaded(String jsonresult) {
		if(!TextUtils.isEmpty(jsonresult)) {
			ArrayList<HashMap<String, String>> info = new ArrayList<HashMap<String, String>>();
			try {
				JSONObject object = new JSONObject(jsonresult);
				JSONObject location = object.optJSONObject("location");
				// A missing "location" object throws here and lands in the catch, so the empty
				// list is still sent.
				JSONArray citys = location.optJSONArray("city");
				JSONArray address = location.optJSONArray("address");
				JSONArray latitudes = location.optJSONArray("latitude");
				JSONArray longitudes = location.optJSONArray("longitude");
				// If any array is missing, nothing is broadcast at all, unlike a parse error.
				if(address == null || citys == null || latitudes == null || longitudes == null) {
					return;
				}
				// The city array sets the count. At indexes past the end of a shorter array, text
				// becomes "" and coordinates become "NaN".
				int count = citys.length();
				for(int i = 0; i < count; i++) {
					HashMap<String, String> item = new HashMap<>();
					item.put("city", citys.optString(i));
					item.put("address", address.optString(i));
					item.put("latitude", String.valueOf(latitudes.optDouble(i)));
					item.put("longitude", String.valueOf(longitudes.optDouble(i)));
					info.add(item);
				}
			} catch (Exception e) {
			}
			Intent intent = new Intent("com.zenlanor.cma.weather.auto.complete.citys");
			intent.setPackage("com.rennetec.lite");
			intent.putExtra("info", info);
			context.sendBroadcast(intent);
		}

	}

	@Override
	public final void onFailed() {
		ArrayList<HashMap<String, String>> info = new ArrayList<HashMap<String, String>>();
		Intent intent = new Intent("com.zenlanor.cma.weather.auto.complete.citys");
		intent.setPackage("com.rennetec.lite");
		intent.putExtra("info", info);
		context.sendBroadcast(intent);
	}
}
