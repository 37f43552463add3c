/*
 * Wraps one private preferences file in typed getters and setters, each key with its own default,
 * so an unset key reads as that default. Most setters write through put, which commits
 * synchronously. setApiKeyMissing writes two keys together with apply. init must run before
 * getInstance, which returns null until then, and a later init replaces the instance.
 */
package com.brironia;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * The app's settings, kept in one SharedPreferences file. The application initialises the single
 * instance when the process starts.
 */
public class AppSettings {

    /**
     * Set only by init, and null until then.
     */
    private static AppSettings instance;

    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // The application context is kept so the instance doesn't hold an activity alive.
        instance = new AppSettings(context.getApplicationContext());
    }

    public static AppSettings getInstance() {
        return instance;
    }

    private void put(String key, boolean value) {
        // commit writes to disk on the calling thread and blocks until it is done. Its success
        // result is dropped.
        prefs.edit().putBoolean(key, value).commit();
    }

    private void put(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    private void put(String key, String value) {
        // SharedPreferences treats a null string as removing the key, so the getter then returns
        // its default.
        prefs.edit().putString(key, value).commit();
    }

    public boolean isHotseatTextEnabled() {
        return prefs.getBoolean("hotseat_title", false);
    }

    public void setHotseatTextEnabled(boolean enabled) {
        put("hotseat_title", enabled);
    }

    public boolean isHotseatBgEnabled() {
        // Hotseat background, wallpaper scroll and the left page default to on, while hotseat text
        // defaults to off.
        return prefs.getBoolean("hotseat_bg", true);
    }

    public void setHotseatBgEnabled(boolean enabled) {
        put("hotseat_bg", enabled);
    }

    public boolean isWallpaperScrollEnabled() {
        return prefs.getBoolean("wallpaper_scroll", true);
    }

    public void setWallpaperScrollEnabled(boolean enabled) {
        put("wallpaper_scroll", enabled);
    }

    public boolean hasLeftPage() {
        return prefs.getBoolean("left_screen", true);
    }

    public void setLeftPageEnabled(boolean enabled) {
        put("left_screen", enabled);
    }

    public boolean isApiKeyChecked() {
        return prefs.getBoolean("api_key_checked", false);
    }

    public void setApiKeyMissing(boolean missing) {
        // Both keys go in one edit, so "checked" is set in the same write as "missing". apply
        // returns at once and writes in the background.
        prefs.edit().putBoolean("api_key_missing", missing).putBoolean("api_key_checked", true).apply();
    }

    public boolean shouldShowSplash() {
        // Inverted, so it reads true until markSplashShown has run once.
        return !prefs.getBoolean("splash_shown", false);
    }

    public void markSplashShown() {
        put("splash_shown", true);
    }

    /** The applied theme's colour, which the home screen keeps; white ("no tint") without one. */
    public int getThemeColor() {
        return prefs.getInt("theme_color", Color.WHITE);
    }

    public void setThemeColor(int color) {
        put("theme_color", color);
    }

    public boolean isNotificationBadgeEnabled() {
        // Notification badges default to off, while 3D touch and shortcut backgrounds default to
        // on.
        return prefs.getBoolean("notification_counter", false);
    }

    public void setNotificationBadgeEnabled(boolean enabled) {
        put("notification_counter", enabled);
    }

    // 0 auto, 1 white, 2 black
    public int getTextColorMode() {
        return prefs.getInt("text_color_mode", 0);
    }

    public void setTextColorMode(int mode) {
        put("text_color_mode", mode);
    }

    public boolean is3DTouchEnabled() {
        return prefs.getBoolean("enable_3d_touch", true);
    }

    public void setEnable3DTouch(boolean enabled) {
        put("enable_3d_touch", enabled);
    }

    public boolean isShortcutBackgroundEnabled() {
        return prefs.getBoolean("enable_shortcut_background", true);
    }

    public void setShortcutBackgroundEnabled(boolean enabled) {
        put("enable_shortcut_background", enabled);
    }

    // The icon size seek bar's progress, 0..100; 50 is the profile's own size (ActivityHelper.scaleFor).
    public int getIconSize() {
        return prefs.getInt("icon_size", 50);
    }

    public void setIconSize(int size) {
        put("icon_size", size);
    }

    public int getRows() {
        // By default the workspace is 5 rows by 4 columns with a 4-icon hotseat. The setters store
        // any value without a range check.
        return prefs.getInt("workspace_rows", 5);
    }

    public void setRows(int rows) {
        put("workspace_rows", rows);
    }

    public int getColumns() {
        return prefs.getInt("workspace_columns", 4);
    }

    public void setColumns(int columns) {
        put("workspace_columns", columns);
    }

    public int getHotseatIconCount() {
        return prefs.getInt("hotseat_icon_count", 4);
    }

    public void setHotseatIconCount(int count) {
        put("hotseat_icon_count", count);
    }

    // 0 none, 1 control center, 2 notification panel
    public int getSwipeDownMode() {
        // The default of 1 means a new install opens the control center on swipe-down.
        return prefs.getInt("swipe_down_mode", 1);
    }

    public void setSwipeDownMode(int mode) {
        put("swipe_down_mode", mode);
    }

    public String getPassword() {
        return prefs.getString("privacy_password", "");
    }

    public String getPrivacyPassword() {
        // An alias of getPassword that reads the same key.
        return getPassword();
    }

    public void setPassword(String password) {
        put("privacy_password", password);
    }

    // True until the privacy intro has been passed once (lockPrivacy).
    public boolean isPasswordEnabled() {
        return !prefs.getBoolean("privacy_locked", false);
    }

    public void lockPrivacy() {
        put("privacy_locked", true);
    }

    public boolean getFolderAppsRecommend() {
        // Folder app suggestions default to on.
        return prefs.getBoolean("folder_apps_recommend", true);
    }

    public void setFolderAppsRecommend(boolean enabled) {
        put("folder_apps_recommend", enabled);
    }

    // Comma-joined flattened component names of the hidden apps, "" for none.
    public String getHiddenApps() {
        return prefs.getString("hidden_apps", "");
    }

    /**
     * Stored exactly as passed, and splitting on commas is left to the callers.
     */
    public void setHiddenApps(String apps) {
        put("hidden_apps", apps);
    }

    // WeatherActivity.TemperatureUnit value: 0 none, 1 Celsius, 2 Fahrenheit
    public int getTemperatureUnit() {
        return prefs.getInt("temperature_unit", 1);
    }

    public int getTemperatureUnitIndex() {
        // Same key as getTemperatureUnit, so the stored value also serves as the index.
        return getTemperatureUnit();
    }

    public void setTemperatureUnit(int unit) {
        put("temperature_unit", unit);
    }

    // The weather service's key; empty gives WeatherUrls' placeholder.
    public String getWeatherApiKey() {
        return prefs.getString("weather_api_key", "");
    }

    // The weather service's address (a local server in tests and the start command); empty gives the
    // service's own.
    public String getWeatherBaseUrl() {
        return prefs.getString("weather_base_url", "");
    }

    // The file that holds every setting (backups copy it, a reset clears it).
    public SharedPreferences getPreferences() {
        // Returns the live preferences object itself, so edits made through it change every
        // setting read here.
        return prefs;
    }
}
