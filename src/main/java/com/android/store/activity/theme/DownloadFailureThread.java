/*
 * Posts the after-failure message to the detail screen's handler from its own thread. The
 * downloader's stop code becomes message 17, and any other error code becomes 4.
 */
package com.android.store.activity.theme;

import com.android.store.download.ResourceDownloader;

/**
 * Puts the download button back to "try again" after a download ended without its file: after a
 * stop (17) the next tap resumes, after an error (4) it starts over.
 */
final class DownloadFailureThread extends Thread {
    private final ThemeBaseDetailActivity activity;
    private final int error;

    DownloadFailureThread(ThemeBaseDetailActivity activity, int error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public void run() {
        // Only STOPPED is told apart; every other value, including unknown ones, falls to 4.
        activity.uiHandler.sendEmptyMessage(error == ResourceDownloader.STOPPED ? 17 : 4);
    }
}
