package com.brironia.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brironia.AppSettings;
import com.brironia.CityStore;
import com.rennetec.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherScreensTest {
    private WeatherServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new WeatherServer(0);
        AppSettings.getInstance().setWeatherBaseUrl(server.url());
        WeatherCache.weatherInfo = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void unitToggleStoresBroadcastsAndRedrawsInTheOtherUnit() throws Exception {
        CityStore.getInstance().setCurrentCity("Paris", "48.8566", "2.3522");
        WeatherCache.load(app);
        assertEquals("action_get_weather_success", WeatherCacheTest.awaitWeatherBroadcast(app));
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        TextView temperature = activity.findViewById(R.id.p7);
        WeatherInfo info = WeatherCache.getWeatherInfo();
        assertEquals(info.celsiusTemp, temperature.getText().toString());

        activity.findViewById(R.id.hk).performClick();
        assertEquals(info.fahrenheitTemp, temperature.getText().toString());
        assertEquals(WeatherActivity.TemperatureUnit.F.value, AppSettings.getInstance().getTemperatureUnit());
        assertEquals("action_changed_temperature_type", shadowOf(app).getBroadcastIntents().get(1).getAction());
        TextView high = activity.findViewById(R.id.ho).findViewById(R.id.p2);
        assertEquals(info.days.get(0).highF, high.getText().toString());
    }

    @Test
    public void pickerFindsTheCityStoresItAndLoadsItsWeather() throws Exception {
        WeatherCityActivity picker = Robolectric.buildActivity(WeatherCityActivity.class,
                new Intent().putExtra("is_night", true)).setup().get();
        ((EditText) picker.findViewById(R.id.city_search)).setText("par");
        ListView list = picker.findViewById(R.id.city_list);
        for (int i = 0; i < 500 && list.getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Paris, Ile-de-France, France", list.getItemAtPosition(0));
        assertEquals(2, list.getCount());

        shadowOf(list).performItemClick(0);
        assertEquals("Paris", CityStore.getInstance().getCurrentCity());
        assertEquals("48.8566", CityStore.getInstance().getLatitude());
        assertTrue(picker.isFinishing());
        assertEquals("action_get_weather_success", WeatherCacheTest.awaitWeatherBroadcast(app));
        assertEquals("Paris", WeatherCache.getWeatherInfo().cityName);
    }
}
