/*
 * Listens to one theme download started from a cell of "my themes". Progress is posted to the
 * cell's view, and completion saves the theme through the data store.
 */
package com.android.store.activity.theme;

import com.android.store.data.ThemeDataStore;
import com.android.store.model.ThemeInfo;

/**
 * Shows a download's progress on its cell of "my themes" while the cell still shows that theme,
 * and records the theme as downloaded when its package is there.
 */
final class DownloadCallback extends com.android.store.download.DownloadCallback {
    /**
     * The grid position this download belongs to. Cells are recycled, so it is compared with the
     * holder's current position before anything is drawn.
     */
    private final int position;
    private final ThemeLocalActivity.ViewHolder holder;
    private final ThemeInfo theme;

    DownloadCallback(ThemeLocalActivity.GridAdapter adapter, int position, ThemeLocalActivity.ViewHolder holder, ThemeInfo theme) {
        this.position = position;
        this.holder = holder;
        this.theme = theme;
    }

    @Override
    public void onProgress(final long total, final long done, long speed, String key) {
        // Progress arrives off the main thread, so the update is posted to the view. By the time
        // it runs the holder may show another theme, and then the update is dropped.
        holder.item.post(new Runnable() {
            @Override
            public void run() {
                if (holder.position == position) {
                    holder.item.updateProgress(total, done);
                }
            }
        });
    }

    @Override
    public void onComplete(Object file, String key) {
        // The status is saved with the theme through the data store, not only changed on this
        // object.
        theme.mStatus = 2;
        ThemeDataStore.saveThemeInfo(holder.item.getContext(), theme);
    }
}
