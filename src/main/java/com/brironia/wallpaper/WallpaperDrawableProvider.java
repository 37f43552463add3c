/*
 * Keeps the device wallpaper as a static Drawable for the whole process, reading it from
 * WallpaperManager on first use.
 */
package com.brironia.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The current wallpaper, read once and kept. Reading it may need the storage permission; reload
 * reads it again once that is granted.
 */
public class WallpaperDrawableProvider {

    private static Drawable wallpaper;

    public static Drawable getWallpaperDrawable(Context context) {
        if (wallpaper == null) {
            reload(context);
        }
        return wallpaper;
    }

    public static void reload(Context context) {
        try {
            wallpaper = WallpaperManager.getInstance(context).getDrawable();
        } catch (Exception e) {
            // Any failure, such as a missing permission, leaves null, so the next
            // getWallpaperDrawable call tries the read again.
            wallpaper = null;
        }
    }
}
