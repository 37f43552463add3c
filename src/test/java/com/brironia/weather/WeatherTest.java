/*
 * Runs the weather cache, the launcher's weather card, the weather screen and the city picker
 * against a local WeatherServer, checking what load parses and which broadcasts and views follow.
 * setUp builds the server with port 0, points the weather_base_url preference at it, picks a
 * current city and clears the static WeatherCache.weatherInfo so each test starts with no cached
 * answer in memory. Because the answers arrive on other threads, tests wait in loops that idle the
 * main looper and sleep. tearDown stops the server, which one test also stops early to force a
 * failure.
 */
package com.brironia.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.launcher3.BrironiaLauncher;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private WeatherServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new WeatherServer(0);
        // commit writes synchronously, so the URL is stored before any load starts.
        AppSettings.getInstance().getPreferences().edit().putString("weather_base_url", server.url()).commit();
        CityStore.getInstance().setCurrentCity("Paris", "48.8566", "2.3522");
        // The cached info is static and would otherwise carry a previous test's answer into this
        // one.
        WeatherCache.weatherInfo = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until load() has sent one of its two broadcasts; returns its action. */
    static String awaitWeatherBroadcast(Application app) throws InterruptedException {
        // Polls up to 500 times at 20 ms, about ten seconds, and returns null on timeout; the
        // broadcast log keeps old entries, so a second wait without clearing it returns the first
        // action again.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if (intent.getAction().startsWith("action_get_weather_")) {
                    return intent.getAction();
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void loadParsesTheServedAnswersAndKeepsThemAcrossARestart() throws Exception {
        WeatherCache.load(app);
        assertEquals("action_get_weather_success", awaitWeatherBroadcast(app));
        WeatherInfo info = WeatherCache.getWeatherInfo();
        assertEquals("Paris", info.cityName);
        // Only the format is checked: sunrise hour 00 to 09, sunset hour 10 to 29.
        assertTrue(info.sunrise.matches("0\\d:\\d\\d") && info.sunset.matches("[12]\\d:\\d\\d"));
        assertEquals(WeatherUtils.toFahrenheit(info.celsiusTemp), info.fahrenheitTemp);
        assertTrue(info.summary.toString().contains("High " + info.days.get(0).highC + "C"));
        // The served answer must give seven daily forecasts, each with a high no lower than its
        // low, and 24 hourly ones.
        assertEquals(7, info.days.size());
        for (WeatherInfo.DayForecast day : info.days) {
            assertTrue(Integer.parseInt(day.highC) >= Integer.parseInt(day.lowC));
        }
        assertEquals(24, info.hourlyForecasts.size());

        // With the static field cleared, getWeatherInfo must come back with the same values,
        // showing the data survives a restart.
        WeatherCache.weatherInfo = null;
        assertEquals(info.celsiusTemp, WeatherCache.getWeatherInfo().celsiusTemp);
        assertEquals(info.days.get(6).lowF, WeatherCache.getWeatherInfo().days.get(6).lowF);
    }

    @Test
    public void cardAsksForACityThenShowsItsWeatherAndOpensTheScreen() throws Exception {
        // An empty city first, so the card's click starts the city picker instead of the weather
        // screen.
        CityStore.getInstance().setCurrentCity("", "", "");
        ActivityController<BrironiaLauncher> home = Robolectric.buildActivity(BrironiaLauncher.class).setup();
        View header = home.get().findViewById(R.id.ps);
        header.performClick();
        assertEquals(WeatherCityActivity.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());

        // Once a city is set and its weather has loaded, the card shows the city and the Celsius
        // value with a degree sign, and the same click starts WeatherActivity.
        CityStore.getInstance().setCurrentCity("Paris", "48.8566", "2.3522");
        WeatherCache.load(app);
        assertEquals("action_get_weather_success", awaitWeatherBroadcast(app));
        assertEquals("Paris", ((TextView) home.get().findViewById(R.id.pt)).getText().toString());
        assertEquals(WeatherUtils.withDegree(WeatherCache.getWeatherInfo().celsiusTemp),
                ((TextView) home.get().findViewById(R.id.q5)).getText().toString());
        header.performClick();
        assertEquals(WeatherActivity.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        home.pause().stop().destroy();
    }

    @Test
    public void screenLoadsTheWeatherAndARefreshWithTheServiceDownShowsTheFailure() throws Exception {
        // Nothing calls load in this test, so setting up the screen must start the first load on
        // its own.
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        assertEquals("action_get_weather_success", awaitWeatherBroadcast(app));
        TextView temperature = activity.findViewById(R.id.p7);
        String celsius = WeatherCache.getWeatherInfo().celsiusTemp;
        assertEquals(celsius, temperature.getText().toString());
        assertEquals(activity.getString(R.string.timeweather_update_timeweather_succeess), ShadowToast.getTextOfLatestToast());

        // Stopping the server and clearing the log lets the next wait see only the refresh's
        // outcome.
        server.stop();
        shadowOf(app).clearBroadcastIntents();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.n2);
        swipe.setRefreshing(true);
        // The refresh listener is private in SwipeRefreshLayout, so it is read by reflection and
        // called directly, as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertEquals("action_get_weather_fail", awaitWeatherBroadcast(app));
        assertEquals(activity.getString(R.string.timeweather_update_timeweather_failure), ShadowToast.getTextOfLatestToast());
        // On failure the spinner is stopped and the temperature shown before stays on screen.
        assertFalse(swipe.isRefreshing());
        assertEquals(celsius, temperature.getText().toString());
    }

    @Test
    public void unitToggleStoresBroadcastsAndRedrawsInTheOtherUnit() throws Exception {
        WeatherCache.load(app);
        assertEquals("action_get_weather_success", awaitWeatherBroadcast(app));
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        TextView temperature = activity.findViewById(R.id.p7);
        WeatherInfo info = WeatherCache.getWeatherInfo();
        assertEquals(info.celsiusTemp, temperature.getText().toString());

        // The click switches the temperature and the first day's high to Fahrenheit and stores the
        // F unit.
        activity.findViewById(R.id.hk).performClick();
        assertEquals(info.fahrenheitTemp, temperature.getText().toString());
        assertEquals(WeatherActivity.TemperatureUnit.F.value, AppSettings.getInstance().getTemperatureUnit());
        // Index 1 because the success broadcast from load is still first in the log.
        assertEquals("action_changed_temperature_type", shadowOf(app).getBroadcastIntents().get(1).getAction());
        TextView high = activity.findViewById(R.id.ho).findViewById(R.id.p2);
        assertEquals(info.days.get(0).highF, high.getText().toString());
    }

    @Test
    public void pickerFindsTheCityStoresItInPlaceOfTheFirstAndLoadsItsWeather() throws Exception {
        WeatherCityActivity picker = Robolectric.buildActivity(WeatherCityActivity.class,
                new Intent().putExtra("is_night", true)).setup().get();
        ((EditText) picker.findViewById(R.id.city_search)).setText("par");
        ListView list = picker.findViewById(R.id.city_list);
        for (int i = 0; i < 500 && list.getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Paris, Ile-de-France, France", list.getItemAtPosition(0));
        // The query par gives two places, and row 1 is Parma.
        assertEquals(2, list.getCount());

        // Picking Parma stores it as the current city with its latitude, finishes the picker and
        // starts a load that returns Parma's weather.
        shadowOf(list).performItemClick(1);
        assertEquals("Parma", CityStore.getInstance().getCurrentCity());
        assertEquals("44.8015", CityStore.getInstance().getLatitude());
        assertTrue(picker.isFinishing());
        assertEquals("action_get_weather_success", awaitWeatherBroadcast(app));
        assertEquals("Parma", WeatherCache.getWeatherInfo().cityName);
    }
}
