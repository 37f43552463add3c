/*
 * Orders by mDownloadTime, descending: second and first are swapped in Long.compare, so the larger
 * time comes first.
 */
package com.android.store.task;

import com.android.store.model.WallpaperInfo;

import java.util.Comparator;

/**
 * Newest first, by the time each wallpaper was downloaded or its file last changed.
 */
final class WallpaperComparator implements Comparator<WallpaperInfo> {
    WallpaperComparator(WallpaperLoaderTask task) {
    }

    @Override
    public int compare(WallpaperInfo first, WallpaperInfo second) {
        return Long.compare(second.mDownloadTime, first.mDownloadTime);
    }
}
