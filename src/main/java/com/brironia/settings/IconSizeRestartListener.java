/*
 * Applies the new icon size by exiting the app instead of redrawing, so the order is fixed: dialog
 * closed, size stored, analytics told, then exit.
 */
package com.brironia.settings;

import android.view.View;

import com.brironia.ActivityHelper;
import com.brironia.AppSettings;
import com.brironia.dialog.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

/** Restart button of the icon size dialog: stores the size and restarts the launcher. */
final class IconSizeRestartListener implements View.OnClickListener {
    final IconAdjustActivity activity;
    final ConfirmDialog dialog;
    final int size;

    IconSizeRestartListener(IconAdjustActivity activity, ConfirmDialog dialog, int size) {
        this.activity = activity;
        this.dialog = dialog;
        this.size = size;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Stored before exiting so the restarted launcher reads the new size.
        AppSettings.getInstance().setIconSize(size);
        MobclickAgent.onKillProcess(activity);
        ActivityHelper.exitApp(activity);
    }
}
