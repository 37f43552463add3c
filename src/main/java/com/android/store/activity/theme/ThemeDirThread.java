/*
 * Works out the detail theme's state on a worker thread from two sources: the saved theme rows and
 * the files on disk. The result goes to the screen's handler as a message code.
 */
package com.android.store.activity.theme;

import android.text.TextUtils;

import com.android.store.model.ThemeInfo;
import com.android.store.util.AppHelper;
import com.android.store.util.FileUtils;

import java.io.File;

/**
 * Finds where the detail's theme stands and tells the screen: 8 in use, 7 downloaded (apply),
 * 5 a download to resume, 16 nothing yet (download).
 */
final class ThemeDirThread extends Thread {
    private final ThemeBaseDetailActivity activity;

    ThemeDirThread(ThemeBaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ThemeInfo theme = activity.themeInfo;
        int status = 0;
        // If the id appears more than once, the last matching row's status wins. With no matching
        // row the status stays 0.
        for (ThemeInfo saved : AppHelper.getInstance().loadThemes(activity, true)) {
            if (TextUtils.equals(saved._id, theme._id)) {
                status = saved.mStatus;
            }
        }
        int code = 16;
        // A present file decides first: status 5 means in use, anything else means downloaded.
        // Without a file, status 3 or a "temp" file in the theme dir gives 5; for example status 3
        // and no file gives 5.
        if (FileUtils.getThemeFile(activity, theme._id, theme.mUrl) != null) {
            code = status == 5 ? 8 : 7;
        } else if (status == 3 || new File(activity.themeDir, "temp").exists()) {
            code = 5;
        }
        activity.uiHandler.sendEmptyMessage(code);
    }
}
