/*
 * Loads the saved themes on a worker thread and hands them to the "my themes" screen.
 */
package com.android.store.activity.theme;

import com.android.store.model.ThemeInfo;
import com.android.store.util.AppHelper;

import java.util.ArrayList;

/**
 * Reads the user's themes for "my themes"; the default theme is in use unless one of them is.
 */
final class ThemeListLoader extends Thread {
    private final ThemeLocalActivity activity;

    ThemeListLoader(ThemeLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<ThemeInfo> themes = AppHelper.getInstance().loadThemes(activity, true);
        for (ThemeInfo theme : themes) {
            // Status 5 marks a theme in use, and any such theme clears the default's applied flag.
            if (theme.mStatus == 5) {
                ThemeLocalActivity.clearDefaultApplied(activity);
            }
        }
        // The list is stored before the message is sent, so the handler of message 0 sees the new
        // list.
        activity.mThemeList = themes;
        activity.handler.sendEmptyMessage(0);
    }
}
