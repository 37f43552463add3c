/*
 * Downloads one theme thumbnail on a worker thread and redraws the grid once the file is in place.
 */
package com.android.store.activity.theme;

import com.android.store.model.ThemeInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Fetches a theme's thumbnail into its file, then redraws "my themes" to show it.
 */
final class ThumbnailDownloadTask extends Thread {
    private final ThemeLocalActivity activity;
    private final ThemeInfo theme;
    private final File file;

    ThumbnailDownloadTask(ThemeLocalActivity activity, ThemeInfo theme, File file) {
        this.activity = activity;
        this.theme = theme;
        this.file = file;
    }

    @Override
    public void run() {
        // Data goes to a side file named with this thread's id. A reader never sees a half-written
        // thumbnail, and two tasks for one file write to different side files.
        File part = new File(file.getPath() + ".part" + getId());
        try {
            // The result of mkdirs is ignored, so a folder that already exists does not stop the
            // download.
            file.getParentFile().mkdirs();
            InputStream in = new URL(theme.mThemeThumbnailUrl).openStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Both streams are closed even when a read or write throws.
                out.close();
                in.close();
            }
            // The grid refresh runs on the main thread, and only after the rename succeeds.
            if (part.renameTo(file)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.adapter.notifyDataSetChanged();
                    }
                });
            }
        } catch (IOException e) {
            // On any I/O error the side file is removed and the grid is not refreshed.
            part.delete();
        }
    }
}
