/*
 * Calls the detail activity's theme download on a separate thread once started, so the caller's
 * thread does not wait for it.
 */
package com.android.store.activity.theme;

/**
 * Starts the download of the detail's theme package.
 */
final class DownloadThread extends Thread {
    private final ThemeBaseDetailActivity activity;

    DownloadThread(ThemeBaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.downloadTheme();
    }
}
