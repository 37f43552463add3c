/*
 * Static store of named millisecond timestamps in the private "timestamps" SharedPreferences file.
 * init must run before any other method, because every method uses the prefs field that init sets.
 * save records the current time through apply, so the write is asynchronous. isWithin measures the
 * time elapsed since that mark.
 */
package common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

/**
 * Named points in time, kept in SharedPreferences, e.g. when an ad was last shown.
 */
public class TimestampPrefs {

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("timestamps", Context.MODE_PRIVATE);
    }

    public static boolean contains(String name) {
        return prefs.contains(name);
    }

    // Whether the saved time lies less than the given duration back.
    public static boolean isWithin(TimeUnit unit, int duration, String name) {
        // A name never saved reads as 0, so the elapsed time is the whole epoch span and the
        // result is false for any practical duration; saved at t and checked at t+30 s,
        // isWithin(SECONDS, 60, name) gives 30000 < 60000, which is true.
        return System.currentTimeMillis() - prefs.getLong(name, 0) < unit.toMillis(duration);
    }

    public static void remove(String name) {
        prefs.edit().remove(name).apply();
    }

    public static void save(String name) {
        prefs.edit().putLong(name, System.currentTimeMillis()).apply();
    }
}
