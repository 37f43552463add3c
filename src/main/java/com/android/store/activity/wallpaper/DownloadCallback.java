/*
 * Listener for one wallpaper's download. Each event changes the wallpaper object on the calling
 * thread, then posts any button change to the main thread. There, isShown() checks that the detail
 * still shows this wallpaper, so a download ending after a swipe does not redraw another
 * wallpaper's button.
 */
package com.android.store.activity.wallpaper;

import android.net.Uri;

import com.android.store.data.ThemeDataStore;
import com.android.store.model.WallpaperInfo;
import com.android.store.util.AppHelper;

import java.io.File;

/**
 * Shows a wallpaper's download on the button while the detail shows that wallpaper, and records
 * the wallpaper as downloaded (status 2) with its file when it is there.
 */
final class DownloadCallback extends com.android.store.download.DownloadCallback {
    private final WallpaperDetailActivity activity;
    private final WallpaperInfo info;

    DownloadCallback(WallpaperDetailActivity activity, WallpaperInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onProgress(final long total, final long done, long speed, String key) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShown()) {
                    activity.downloadButton.updateProgress(total, done);
                }
            }
        });
    }

    @Override
    public void onComplete(Object file, String key) {
        info.mStatus = 2;
        // The download hands back a File. Its absolute path and the current time are kept along
        // with the status.
        info.mSavePath = ((File) file).getAbsolutePath();
        info.mDownloadTime = System.currentTimeMillis();
        // The content row is updated where its only_id column matches the wallpaper's id, with the
        // fields from toContentValues.
        Uri uri = AppHelper.getInstance().getContentUri(activity, true, 2);
        activity.getContentResolver().update(uri, ThemeDataStore.toContentValues(info, false), "only_id = ?", new String[]{info.id});
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShown()) {
                    activity.downloadButton.setApplyState();
                }
            }
        });
    }

    @Override
    public void onError(int error, String key) {
        // The status returns to 0, and the button, if still showing this wallpaper, offers a
        // try-again.
        info.mStatus = 0;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShown()) {
                    activity.downloadButton.setTryAgainState();
                }
            }
        });
    }

    /**
     * Another download took this one's place.
     */
    @Override
    public void onStop(int error, String key) {
        // As with an error, the status goes back to 0, but the button returns to its plain
        // download state instead of try-again.
        info.mStatus = 0;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShown()) {
                    activity.downloadButton.setDownloadState();
                }
            }
        });
    }

    private boolean isShown() {
        // A destroyed activity is never drawn on. Otherwise this wallpaper must equal, by equals,
        // the one at the current index.
        return !activity.isDestroyed() && info.equals(activity.wallpapers.get(activity.currentIndex));
    }
}
