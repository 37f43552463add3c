/*
 * load() fires three Volley requests that share one WeatherLoad. The WeatherLoad gathers the
 * answers by index, parses them only when all three are in, and then publishes the result to the
 * static weatherInfo and to the city store. getWeatherInfo() rebuilds weatherInfo lazily from the
 * stored answers when the process starts without one. parse() turns the raw JSON into display
 * text, and the small helpers convert temperatures, local times and wind angles.
 */
package com.brironia.weather;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brironia.CityStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The weather of the current city (CityStore). load() fetches it from the weather service and keeps
 * it here, and the service's answers in CityStore, so that it is back after a restart; the outcome is
 * sent as the global broadcast action_get_weather_success or action_get_weather_fail.
 */
public class WeatherCache {

    /**
     * Eight 45-degree sectors clockwise from north, indexed by the rounded angle divided by 45,
     * modulo 8.
     */
    private static final String[] COMPASS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    public static WeatherInfo weatherInfo;

    private static RequestQueue requestQueue;

    public static WeatherInfo getWeatherInfo() {
        CityStore store = CityStore.getInstance();
        if (weatherInfo == null && store != null) {
            // A failed parse, as when nothing is stored yet, leaves weatherInfo null, so the next
            // call tries again.
            weatherInfo = parse(store.getCurrentCity(), store.getAnswer("current"), store.getAnswer("daily"),
                    store.getAnswer("hourly"));
        }
        return weatherInfo;
    }

    /** Fetches the current observation and the daily and hourly forecasts of the current city. */
    public static void load(Context context) {
        CityStore store = CityStore.getInstance();
        // The application context keeps pending requests from holding a caller activity; the city
        // picker calls load and then finishes at once.
        WeatherLoad load = new WeatherLoad(context.getApplicationContext(), store.getCurrentCity());
        if (TextUtils.isEmpty(load.city)) {
            // With no current city no request is sent, and the fail broadcast goes out right away.
            load.onErrorResponse(null);
            return;
        }
        String latitude = store.getLatitude();
        String longitude = store.getLongitude();
        String[] urls = {WeatherUrls.buildCurrentUrl(latitude, longitude),
                WeatherUrls.buildDailyForecastUrl(latitude, longitude),
                WeatherUrls.buildHourlyForecastUrl(latitude, longitude)};
        // The index ties each answer to its slot in WeatherLoad.answers: 0 current, 1 daily, 2
        // hourly, which is the order parse expects.
        for (int i = 0; i < urls.length; i++) {
            getRequestQueue(context).add(new StringRequest(urls[i], new AnswerListener(load, i), load));
        }
    }

    /** The one queue of the weather service's requests (this cache's and the city picker's). */
    static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * The three answers as the screens show them, or null when one is missing or unreadable.
     */
    static WeatherInfo parse(String city, String current, String daily, String hourly) {
        CurrentObservation observation = CurrentObservation.parse(current);
        List<DailyForecast> forecasts = DailyForecast.parse(daily);
        // The hourly answer is only checked for presence here; its JSON is read in the try block
        // below.
        if (observation == null || forecasts == null || TextUtils.isEmpty(hourly)) {
            return null;
        }
        WeatherInfo info = new WeatherInfo();
        info.cityName = city;
        info.iconCode = observation.iconCode;
        // The summary is the narrative of the first day, which is today.
        info.summary = forecasts.get(0).narrative;
        info.celsiusTemp = String.valueOf(observation.temperature);
        info.fahrenheitTemp = WeatherUtils.toFahrenheit(info.celsiusTemp);
        info.windSpeed = String.valueOf(observation.windSpeed);
        // For example, 350 degrees gives round(7.78) = 8 and 8 % 8 = 0, so N; 100 degrees gives 2,
        // so E.
        info.windDirection = COMPASS[Math.round(observation.windDir / 45f) % 8];
        info.sunrise = clock(observation.sunrise);
        info.sunset = clock(observation.sunset);
        // obsTime is in seconds while the parsed sunrise and sunset are in milliseconds, so it is
        // scaled before comparing.
        long now = observation.obsTime * 1000L;
        // When a time cannot be parsed it falls back to now, and both now < now and now > now are
        // false, so that case counts as day.
        info.isNight = now < time(observation.sunrise, now) || now > time(observation.sunset, now);
        for (DailyForecast forecast : forecasts) {
            WeatherInfo.DayForecast day = new WeatherInfo.DayForecast();
            // The day part is preferred and the night part covers a forecast whose day part is
            // null; with neither, the icon stays -1.
            ForecastPart part = forecast.dayPart != null ? forecast.dayPart : forecast.nightPart;
            if (part != null) {
                day.icon = part.iconCode;
            }
            day.highC = celsius(forecast.maxTemp);
            day.lowC = celsius(forecast.minTemp);
            day.highF = fahrenheit(forecast.maxTemp);
            day.lowF = fahrenheit(forecast.minTemp);
            // The weekday of the place's own date, which the sunrise text begins with.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(forecast.validTime * 1000L);
            try {
                // DateFormat.parse reads only the leading yyyy-MM-dd and ignores the rest of the
                // sunrise text, taking that date at midnight in the device's time zone.
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(forecast.sunrise));
            } catch (ParseException e) {
                // Keeps the valid time's day.
            }
            day.dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            info.days.add(day);
        }
        try {
            JSONArray hours = new JSONObject(hourly).getJSONArray("forecasts");
            // At most 24 hours are kept, and fewer when the answer holds fewer.
            for (int i = 0; i < hours.length() && i < 24; i++) {
                JSONObject forecast = hours.getJSONObject(i);
                // Characters 11 and 12 of the local time are the hour, so 0 gives 12 AM, 12 gives
                // 12 PM and 15 gives 3 PM.
                int hour = Integer.parseInt(forecast.getString("fcst_valid_local").substring(11, 13));
                WeatherInfo.HourForecast item = new WeatherInfo.HourForecast();
                item.hour = String.valueOf(hour % 12 == 0 ? 12 : hour % 12);
                item.ampm = hour < 12 ? "AM" : "PM";
                item.tempC = String.valueOf(forecast.getInt("temp"));
                item.tempF = WeatherUtils.toFahrenheit(item.tempC);
                info.hourlyForecasts.add(item);
            }
        } catch (JSONException | RuntimeException e) {
            // A malformed hourly entry, such as a short time text or a non-numeric hour, drops the
            // whole result rather than keeping a partial list.
            return null;
        }
        return info;
    }

    // The service marks a missing temperature with -100.
    private static String celsius(int temperature) {
        return temperature == -100 ? "--" : String.valueOf(temperature);
    }

    private static String fahrenheit(int temperature) {
        return temperature == -100 ? "--" : WeatherUtils.toFahrenheit(String.valueOf(temperature));
    }

    // "2024-05-01T06:32:00+0200" gives the place's own "06:32".
    private static String clock(String time) {
        return time != null && time.length() >= 16 ? time.substring(11, 16) : "";
    }

    /**
     * Returns milliseconds, or the fallback when the text is null or not in the offset form, so
     * callers can compare without checking first.
     */
    private static long time(String time, long fallback) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(time).getTime();
        } catch (ParseException | RuntimeException e) {
            return fallback;
        }
    }

    /** One load: keeps the answers until all three are in, or reports the first failure. */
    private static final class WeatherLoad implements Response.ErrorListener {
        final Context context;
        final String city;
        final String[] answers = new String[3];
        /**
         * Set once the success or fail broadcast has gone out, so a load broadcasts at most once
         * even when several requests fail or answers arrive after a failure.
         */
        boolean finished;

        WeatherLoad(Context context, String city) {
            this.context = context;
            this.city = city;
        }

        void onAnswer(int index, String answer) {
            answers[index] = answer;
            // Answers that arrive after finishing are still stored but go no further; Volley
            // delivers on the main thread, so these checks need no locking.
            if (finished || answers[0] == null || answers[1] == null || answers[2] == null) {
                return;
            }
            WeatherInfo info = parse(city, answers[0], answers[1], answers[2]);
            if (info == null) {
                // Three answers that do not parse count as a failure, reported with a null error.
                onErrorResponse(null);
                return;
            }
            finished = true;
            weatherInfo = info;
            // Saved only after a successful parse, so getWeatherInfo can rebuild the same result
            // after a restart.
            CityStore.getInstance().setAnswers(answers[0], answers[1], answers[2]);
            context.sendBroadcast(new Intent("action_get_weather_success"));
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (!finished) {
                finished = true;
                context.sendBroadcast(new Intent("action_get_weather_fail"));
            }
        }
    }

    private static final class AnswerListener implements Response.Listener<String> {
        private final WeatherLoad load;
        private final int index;

        AnswerListener(WeatherLoad load, int index) {
            this.load = load;
            this.index = index;
        }

        @Override
        public void onResponse(String response) {
            load.onAnswer(index, response);
        }
    }
}
