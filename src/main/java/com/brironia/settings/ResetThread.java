/*
 * The commit writes the cleared preferences synchronously, so it runs on this worker thread; only
 * the follow-up call is posted back to the UI thread.
 */
package com.brironia.settings;

import com.brironia.AppSettings;

/** Clears the settings away from the main thread, then lets LauncherSettings restart the launcher. */
final class ResetThread extends Thread {
    final LauncherSettings activity;

    ResetThread(LauncherSettings activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppSettings.getInstance().getPreferences().edit().clear().commit();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finishReset();
            }
        });
    }
}
