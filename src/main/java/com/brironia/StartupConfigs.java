/*
 * A thin wrapper over its own SharedPreferences file. Each setter applies asynchronously. When
 * nothing is stored yet, the getters fall back to 0 launches and to showing the tip. The counter
 * holds only what is written to it, because nothing here increments it.
 */
package com.brironia;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * How often the home screen was started while not the default home, and whether the
 * "set as default" tip may still show.
 */
public class StartupConfigs {

    private final SharedPreferences prefs;

    public StartupConfigs(Context context) {
        prefs = context.getSharedPreferences("startup_configs", Context.MODE_PRIVATE);
    }

    public int getLaunchCount() {
        return prefs.getInt("launch_count", 0);
    }

    public void setLaunchCount(int count) {
        prefs.edit().putInt("launch_count", count).apply();
    }

    public boolean shouldShowTip() {
        return prefs.getBoolean("show_tip", true);
    }

    public void setTipEnabled(boolean enabled) {
        prefs.edit().putBoolean("show_tip", enabled).apply();
    }
}
