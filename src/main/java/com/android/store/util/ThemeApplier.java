/*
 * Records the theme shown on the detail screen as current in ThemeDataStore. It also reads back
 * the wallpaper name that FileUtils.setWallpaper stored in the "store" preferences.
 */
package com.android.store.util;

import android.app.Activity;
import android.content.Context;

import com.android.store.data.ThemeDataStore;
import com.android.store.model.ThemeInfo;

/**
 * The program's side of an apply: the store records the theme in use. The home screen's theme step
 * (Launcher.onNewIntent) keeps the theme's colour and tells the parts that follow the theme.
 */
public final class ThemeApplier {

    private ThemeApplier() {
    }

    /**
     * Applies the theme that the detail screen shows (its "theme_info").
     */
    public static void apply(Activity activity) {
        ThemeInfo info = activity.getIntent().getParcelableExtra("theme_info");
        // The detail screen must have been started with a "theme_info" extra, and only that
        // theme's _id is recorded.
        ThemeDataStore.setCurrentTheme(activity, info._id);
    }

    /** Nothing more: the caller records the default theme as in use. */
    public static void applyDefaultTheme(Context context) {
    }

    /**
     * The file name of the wallpaper that the store set last (FileUtils.setWallpaper), or null.
     */
    public static String getCurrentWallpaperPath(Context context) {
        // Reads the same file and key that setWallpaper writes, so renaming either one breaks the
        // link.
        return context.getSharedPreferences("store", Context.MODE_PRIVATE).getString("wallpaper", null);
    }
}
