/*
 * Fetches weather for the saved location and turns the stored replies into the WeatherData the
 * screens display. refreshWeather starts two HTTP tasks, one for current observations and one for
 * the daily forecast, each with its own callback. loadWeatherData later parses the two JSON
 * strings kept in LockScreenController and caches the result in the static weatherData field.
 * locateByIp, refreshByGeocode and refreshByQuery send location lookups whose replies go to their
 * own callbacks.
 */
package com.zenlanor.cma.weather.newWeather;

import android.content.Context;
import android.text.TextUtils;

import com.zenlanor.cma.LockScreenController;
import com.zenlanor.cma.clauncher.menu.network.http.callback.WeatherCallback;
import com.zenlanor.cma.clauncher.menu.weather.net.request.HttpRequestTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class WeatherLoader {
    /**
     * Last result of loadWeatherData, shared by all callers; it is replaced only on a successful
     * parse, so a failed parse leaves the previous data in place.
     */
    public static WeatherData weatherData;

    /**
     * Both flags are reset to false just before a refresh starts its requests; nothing in this
     * class sets them to true.
     */
    static boolean currentLoading;
    static boolean forecastLoading;

    private static WeatherCallback currentCallback;
    private static WeatherCallback defaultCallback;
    
    static {
    	// One callback instance each, shared by every refresh: the current-observation request
    	// always uses currentCallback, and the forecast request uses defaultCallback unless the
    	// caller passes its own.
    	currentCallback = new LocalWeatherCallback();
    	defaultCallback = new SavedWeatherCallback();
    }

    static void saveCurrentConditions(String json) {
        LockScreenController.getInstance().setCurrentJson(json);
    }

    /**
     * Returns null when either stored JSON is empty or fails to parse, leaving the static cache
     * untouched.
     */
    public static WeatherData loadWeatherData() {
        String currentJsonString = LockScreenController.getInstance().getCurrentJson();
        String forecastJsonString = LockScreenController.getInstance().getForecastJson();

        if (TextUtils.isEmpty(currentJsonString) || TextUtils.isEmpty(forecastJsonString)) {
            return null;
        } else {
            CurrentObservation currentObservation = CurrentObservation.parse(currentJsonString);
            List<DailyForecast> dailyForecastList = DailyForecast.parse(forecastJsonString);
            if (currentObservation == null || dailyForecastList == null) {
                return null;
            }
            WeatherData weatherData = new WeatherData();
            weatherData.locationName = LockScreenController.getInstance().getLocationName();
            weatherData.temperature = String.valueOf(currentObservation.temperature);
            weatherData.temperatureText = WeatherUtils.toFahrenheit(weatherData.temperature);
            weatherData.iconCode = currentObservation.iconCode;
            weatherData.windSpeed = String.valueOf(currentObservation.windSpeed);
            List<DayForecast> days = new ArrayList<DayForecast>();

            for (final DailyForecast forecast : dailyForecastList) {
                DayForecast singleDayForecast = new DayForecast();
                // The icon comes from the day half, else the night half, and stays -1 when neither
                // half exists.
                if (forecast.dayPart != null) {
                    singleDayForecast.iconCode = forecast.dayPart.iconCode;
                } else if (forecast.nightPart != null) {
                    singleDayForecast.iconCode = forecast.nightPart.iconCode;
                }

                // -100 is the parse sentinel for a missing temperature: minTemp -100 gives "--" in
                // both unit fields, while 12 gives "12" plus its Fahrenheit text.
                if (forecast.minTemp == -100) {
                    singleDayForecast.minTemp = "--";
                    singleDayForecast.minTempText = "--";
                } else {
                    singleDayForecast.minTemp = String.valueOf(forecast.minTemp);
                    singleDayForecast.minTempText = WeatherUtils.toFahrenheit(singleDayForecast.minTemp);
                }
                if (forecast.maxTemp == -100) {
                    singleDayForecast.maxTemp = "--";
                    singleDayForecast.maxTempText = "--";
                } else {
                    singleDayForecast.maxTemp = String.valueOf(forecast.maxTemp);
                    singleDayForecast.maxTempText = WeatherUtils.toFahrenheit(singleDayForecast.maxTemp);
                }
                Calendar calendar = Calendar.getInstance();
                // fcst_valid is in seconds, so it is scaled to milliseconds; the date fields use
                // the default time zone, and Calendar.MONTH is zero-based.
                calendar.setTimeInMillis(forecast.validTime * 1000L);
                singleDayForecast.weekday = calendar.get(Calendar.DAY_OF_WEEK);
                singleDayForecast.month = calendar.get(Calendar.MONTH);
                singleDayForecast.dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                days.add(singleDayForecast);
            }
            weatherData.days.clear();
            weatherData.days.addAll(days);
            
            WeatherLoader.weatherData = weatherData;
            
            return weatherData;
        }
    }

    public static void refreshWeather(final Context context) {
    	refreshWeather(context, null);
    }
    
    /**
     * Does nothing without a controller, location name or geocode, or when the geocode does not
     * split into exactly two parts; "40.7,-74.0" yields "40.7" and "-74.0". The current request is
     * started first.
     */
    public static void refreshWeather(final Context context, WeatherCallback callback) {
        LockScreenController controller = LockScreenController.getInstance();
        if (controller == null) {
            return;
        }
        String locationName = controller.getLocationName();
        String geoCode = controller.getGeoCode();
        if (TextUtils.isEmpty(locationName) || TextUtils.isEmpty(geoCode)) {
            return;
        }
        String[] latAndLon = geoCode.split(",");
        if (latAndLon.length == 2) {
            String currentUrl = null;
            currentLoading = false;
            HttpRequestTask currentTask = new HttpRequestTask(context, currentCallback);
            currentUrl = WeatherUrls.buildCurrentUrl(latAndLon[0], latAndLon[1]);
            // Catches Error only, so a failure to start the current request is printed and the
            // forecast request is still attempted.
            try {
                currentTask.execute(currentUrl);
            } catch (Error e) {
                e.printStackTrace();
            }
            String forecastUrl = null;
            if (callback == null) {
                callback = defaultCallback;
            }
            forecastLoading = false;
            HttpRequestTask forecastTask = new HttpRequestTask(context, callback);
            forecastUrl = WeatherUrls.buildDailyForecastUrl(latAndLon[0], latAndLon[1]);
            try {
                forecastTask.execute(forecastUrl);
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores content as the forecast JSON that loadWeatherData reads.
     */
    public static void saveLocation(String content) {
        LockScreenController.getInstance().setForecastJson(content);
    }

    /**
     * Starts an IP-based location lookup only when no geocode is stored yet; its reply goes to
     * LocationLookupCallback, and any failure to start is swallowed.
     */
    public static void locateByIp(Context context) {
        String existedLocation = LockScreenController.getInstance().getGeoCode();
        if (TextUtils.isEmpty(existedLocation)) {
            try {
                LocationLookupCallback callback = new LocationLookupCallback(context);
                String url = "http://ip-api.com/json";
                HttpRequestTask task = new HttpRequestTask(context, callback);
                task.execute(url);
            } catch (Error e) {
                // Eat it.
            } catch (Throwable e) {
                // Eat it.
            }
        }
    }

    /**
     * Looks up the place at the given coordinates; the reply goes to CityNameCallback, and any
     * failure to start is swallowed.
     */
    public static void refreshByGeocode(Context context, String latitude, String longitude) {
        try {
            String url = WeatherUrls.buildLocationPointUrl(latitude, longitude);
            HttpRequestTask task = new HttpRequestTask(context, new CityNameCallback(context));
            task.execute(url);
        } catch (Error e) {
            // Eat it.
        } catch (Throwable t) {
            // Eat it.
        }
    }

    /**
     * Searches for cities that match free text; results go to CityAutoCompleteCallback, and any
     * failure to start is swallowed.
     */
    public static void refreshByQuery(Context context, String query) {
        try {
            String url = WeatherUrls.buildLocationSearchUrl(query);
            HttpRequestTask task = new HttpRequestTask(context, new CityAutoCompleteCallback(context));
            task.execute(url);
        } catch (Error e) {
            // Eat it.
        } catch (Throwable t) {
            // Eat it.
        }
    }
}
