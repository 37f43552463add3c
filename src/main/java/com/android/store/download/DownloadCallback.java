/*
 * Each event has a method that does nothing by default, so a subclass overrides only the events it
 * needs. All events arrive on ResourceDownloader's single worker thread.
 */
package com.android.store.download;

/**
 * Hears of one download of ResourceDownloader, on the download's thread. The key is the path of
 * the file being downloaded.
 */
public abstract class DownloadCallback {

    /**
     * file is the finished File under its final name, passed as an Object.
     */
    public void onComplete(Object file, String key) {
    }

    /**
     * The download failed (ResourceDownloader.ERROR): no answer, or the file could not be written.
     */
    public void onError(int error, String key) {
    }

    public void onProgress(long total, long done, long speed, String key) {
    }

    /**
     * The download was stopped (ResourceDownloader.STOPPED); what came so far stays in the partial
     * file for a resume.
     */
    public void onStop(int error, String key) {
    }
}
