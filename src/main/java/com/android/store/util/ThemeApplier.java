package com.android.store.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.store.data.ThemeDataStore;
import com.android.store.model.ThemeInfo;

/**
 * The program's side of an apply: the store records the theme in use, and the home screen's parts
 * that follow the theme hear "action_theme_changed".
 */
public final class ThemeApplier {

    private ThemeApplier() {
    }

    /**
     * Applies the theme that the detail screen shows (its "theme_info").
     */
    public static void apply(Activity activity) {
        ThemeInfo info = activity.getIntent().getParcelableExtra("theme_info");
        ThemeDataStore.setCurrentTheme(activity, info._id);
        notifyThemeChanged(activity);
    }

    public static void applyDefaultTheme(Context context) {
        notifyThemeChanged(context);
    }

    private static void notifyThemeChanged(Context context) {
        context.sendBroadcast(new Intent("action_theme_changed").setPackage(context.getPackageName()));
    }

    /**
     * The file name of the wallpaper that the store set last (FileUtils.setWallpaper), or null.
     */
    public static String getCurrentWallpaperPath(Context context) {
        return context.getSharedPreferences("store", Context.MODE_PRIVATE).getString("wallpaper", null);
    }
}
