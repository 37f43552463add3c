/*
 * One SharedPreferences-backed store behind a static instance. init builds it from the application
 * context, and getInstance returns null until init has run. Setting the city writes its
 * coordinates with it and clears everything else in the file, including the "current", "daily" and
 * "hourly" answers that setAnswers writes.
 */
package com.brironia;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The city the weather is shown for, with its coordinates, and the weather service's last answers
 * for it, kept in one SharedPreferences file. The application initialises the single instance when
 * the process starts.
 */
public class CityStore {

    private static CityStore instance;

    private final SharedPreferences prefs;

    /**
     * init passes the application context, so the store never holds an activity.
     */
    private CityStore(Context context) {
        prefs = context.getSharedPreferences("weather", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new CityStore(context.getApplicationContext());
    }

    public static CityStore getInstance() {
        return instance;
    }

    /**
     * An empty string means no city has been chosen yet. The coordinates default the same way.
     */
    public String getCurrentCity() {
        return prefs.getString("city", "");
    }

    public String getLatitude() {
        return prefs.getString("latitude", "");
    }

    public String getLongitude() {
        return prefs.getString("longitude", "");
    }

    // The answers kept for the previous city are dropped.
    public void setCurrentCity(String city, String latitude, String longitude) {
        prefs.edit().clear().putString("city", city).putString("latitude", latitude)
                .putString("longitude", longitude).apply();
    }

    /**
     * name is one of the keys setAnswers writes. null means nothing is stored under it, for
     * example right after a city change.
     */
    public String getAnswer(String name) {
        return prefs.getString(name, null);
    }

    public void setAnswers(String current, String daily, String hourly) {
        // apply writes to disk in the background, but the values are readable from prefs at once.
        prefs.edit().putString("current", current).putString("daily", daily).putString("hourly", hourly).apply();
    }
}
