/*
 * One screen-size bitmap is cached in a static field and shared by the drawables from the
 * one-argument createBackground; updateBackground rebuilds it. The sized variant builds a new
 * bitmap on every call and caches nothing.
 */
package com.brironia.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.android.launcher3.FastBitmapDrawable;

/**
 * The background of the app's own screens: the wallpaper, blurred and darkened, at screen size.
 */
public class BackgroundDrawableFactory {

    private static final int DEFAULT_COLOR = 0xFF2E3A4A;
    private static final int DIM_COLOR = 0x66000000;

    /**
     * Null until the first one-argument createBackground or updateBackground call.
     */
    private static Bitmap background;

    public static Drawable createBackground(Context context) {
        if (background == null) {
            updateBackground(context);
        }
        return new FastBitmapDrawable(background);
    }

    public static Drawable createBackground(Context context, int width, int height) {
        return new FastBitmapDrawable(createBitmap(context, width, height));
    }

    public static Drawable createDefault(Context context) {
        return new ColorDrawable(DEFAULT_COLOR);
    }

    public static void updateBackground(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Uses the display metrics at call time, so a new screen size takes effect only when this
        // runs again.
        background = createBitmap(context, metrics.widthPixels, metrics.heightPixels);
    }

    // Draws the wallpaper centre-cropped into an eighth-size bitmap, scaled back up (which blurs it).
    private static Bitmap createBitmap(Context context, int width, int height) {
        // The floor of 1 keeps createBitmap from failing for sizes under 8: width 1080 gives 135,
        // width 5 gives 1.
        int w = Math.max(1, width / 8);
        int h = Math.max(1, height / 8);
        Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        // The base colour shows wherever the wallpaper leaves gaps, and alone when there is none
        // or it has no intrinsic size.
        canvas.drawColor(DEFAULT_COLOR);
        Drawable wallpaper = WallpaperDrawableProvider.getWallpaperDrawable(context);
        int dw = wallpaper == null ? 0 : wallpaper.getIntrinsicWidth();
        int dh = wallpaper == null ? 0 : wallpaper.getIntrinsicHeight();
        if (dw > 0 && dh > 0) {
            // The larger ratio makes the wallpaper cover the whole bitmap and overflow one side: a
            // 2160x1920 wallpaper into 135x240 gives scale 0.125, 270x240, bounds from -67 to 202.
            float scale = Math.max((float) w / dw, (float) h / dh);
            int sw = (int) (dw * scale);
            int sh = (int) (dh * scale);
            // The bounds are saved and put back so the drawable is left as found for whoever else
            // draws it.
            Rect old = new Rect(wallpaper.getBounds());
            wallpaper.setBounds((w - sw) / 2, (h - sh) / 2, (w + sw) / 2, (h + sh) / 2);
            wallpaper.draw(canvas);
            wallpaper.setBounds(old);
        }
        // Translucent black drawn over everything darkens the result evenly.
        canvas.drawColor(DIM_COLOR);
        // Back to the full requested size, at least 1 by 1, with filtering on.
        return Bitmap.createScaledBitmap(small, Math.max(1, width), Math.max(1, height), true);
    }
}
