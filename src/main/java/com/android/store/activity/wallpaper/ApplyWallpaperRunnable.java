/*
 * Runnable that sets the detail's wallpaper and then removes dialog 1001.
 */
package com.android.store.activity.wallpaper;

/**
 * Applies the wallpaper shown, away from the main thread, then closes the wait dialog.
 */
final class ApplyWallpaperRunnable implements Runnable {
    private final WallpaperDetailActivity activity;

    ApplyWallpaperRunnable(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WallpaperDetailActivity.applyWallpaper(activity);
        // The dialog is removed on the main thread, and only after applying returns, so it stays
        // up for the whole wait.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.removeDialog(1001);
            }
        });
    }
}
