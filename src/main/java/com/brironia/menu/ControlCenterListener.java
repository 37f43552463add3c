/*
 * Maps a tile's view id to the activity it starts, using ClockHelper, ActivityHelper, or explicit
 * intents to LauncherSettings and BeautyCenterEntrance. Each start uses the context of the Dialog
 * passed in at construction. A tap that started something also dismisses that Dialog.
 */
package com.brironia.menu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.brironia.ActivityHelper;
import com.brironia.activity.BeautyCenterEntrance;
import com.brironia.leftpage.ClockHelper;
import com.brironia.settings.LauncherSettings;
import com.rennetec.lite.R;

/**
 * Opens what the control center's shortcut tiles stand for, and closes the panel behind it.
 */
public class ControlCenterListener {
    private final Dialog panel;

    public ControlCenterListener(Dialog panel) {
        this.panel = panel;
    }

    public void onClick(View v) {
        Context context = panel.getContext();
        switch (v.getId()) {
            case R.id.eu:
                ClockHelper.openClock(context);
                break;
            case R.id.nn:
                ActivityHelper.startActivitySafely(context,
                        Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR));
                break;
            case R.id.dd:
                ActivityHelper.startActivitySafely(context, new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
                break;
            case R.id.h7:
                ActivityHelper.startActivitySafely(context, new Intent(context, LauncherSettings.class));
                break;
            case R.id.n3:
                ActivityHelper.startActivitySafely(context, new Intent(context, BeautyCenterEntrance.class));
                break;
            default:
                // An unknown id returns before dismiss, so the panel stays open.
                return;
        }
        // Reached only after a start call, so the panel closes once the activity has been
        // launched.
        panel.dismiss();
    }
}
