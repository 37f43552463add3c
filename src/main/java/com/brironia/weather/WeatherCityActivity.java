/*
 * Each edit of the search field cancels the pending search and sends a new location search tagged
 * with this activity. The answer fills two lists that share row positions: cities with the
 * coordinates, and the adapter with the addresses shown. A tap stores the chosen row, starts
 * WeatherCache.load and closes, so the weather result arrives by broadcast after this screen is
 * gone.
 */
package com.brironia.weather;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brironia.CityStore;
import com.rennetec.lite.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The city picker: the cities that the weather service's location search finds for the search
 * field; a tap stores the city with its coordinates (CityStore), loads its weather and closes. The
 * caller's "is_night" extra picks the night or day background.
 */
public class WeatherCityActivity extends Activity implements TextWatcher, AdapterView.OnItemClickListener,
        Response.Listener<String>, Response.ErrorListener {

    // city, latitude, longitude of each row
    private final List<String[]> cities = new ArrayList<String[]>();
    /**
     * Holds the address of each row at the same position as its entry in cities, which onItemClick
     * relies on.
     */
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_weather_citylist);
        findViewById(R.id.city_root).setBackgroundResource(
                getIntent().getBooleanExtra("is_night", false) ? R.drawable.jy : R.drawable.k2);
        ((EditText) findViewById(R.id.city_search)).addTextChangedListener(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.city_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels by the tag set in afterTextChanged, so a late search answer never reaches the
        // finished activity.
        WeatherCache.getRequestQueue(this).cancelAll(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    // Each change asks again; the answer to an older text is dropped.
    @Override
    public void afterTextChanged(Editable s) {
        // Only requests tagged with this activity are cancelled on the shared queue, so
        // WeatherCache's untagged weather requests keep running.
        WeatherCache.getRequestQueue(this).cancelAll(this);
        String query = s.toString().trim();
        if (query.isEmpty()) {
            // An empty or blank query sends nothing and just empties the list.
            onErrorResponse(null);
            return;
        }
        StringRequest request = new StringRequest(WeatherUrls.buildLocationSearchUrl(query), this, this);
        request.setTag(this);
        WeatherCache.getRequestQueue(this).add(request);
    }

    @Override
    public void onResponse(String response) {
        // Clears the previous rows first, so the new answer replaces the list instead of adding to
        // it.
        onErrorResponse(null);
        try {
            // The service answers with parallel arrays; row i takes its city, latitude and
            // longitude from index i and shows the address at index i.
            JSONObject location = new JSONObject(response).getJSONObject("location");
            JSONArray names = location.getJSONArray("city");
            JSONArray addresses = location.getJSONArray("address");
            JSONArray latitudes = location.getJSONArray("latitude");
            JSONArray longitudes = location.getJSONArray("longitude");
            for (int i = 0; i < names.length(); i++) {
                cities.add(new String[]{names.getString(i), latitudes.getString(i), longitudes.getString(i)});
                adapter.add(addresses.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // No match (the service answers 404) or no connection: an empty list.
    @Override
    public void onErrorResponse(VolleyError error) {
        // Both lists are cleared together to keep their positions aligned.
        cities.clear();
        adapter.clear();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String[] city = cities.get(position);
        // The city must be stored before load, because load reads the current city and its
        // coordinates from the store.
        CityStore.getInstance().setCurrentCity(city[0], city[1], city[2]);
        WeatherCache.load(this);
        // Finishing right away is fine because load holds only the application context.
        finish();
    }
}
