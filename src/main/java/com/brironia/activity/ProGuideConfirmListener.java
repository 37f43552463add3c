/*
 * The activity argument is not kept; the launcher is the context the store page opens from. The
 * referrer is passed in percent-encoded form, as WebUrlLauncher appends it unchanged.
 */
package com.brironia.activity;

import android.app.Activity;
import android.view.View;

import com.android.launcher3.Launcher;
import com.brironia.WebUrlLauncher;

/**
 * The pro prompt's positive button: opens the pro version's page, as the settings' "upgrade to
 * pro" entry does.
 */
public class ProGuideConfirmListener implements View.OnClickListener {
    private final Launcher launcher;

    // The prompt's activity has finished by the time the button is tapped, so the launcher, whose
    // window holds the dialog, opens the page.
    public ProGuideConfirmListener(Activity activity, Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View v) {
        WebUrlLauncher.openUrl(launcher, "channel_id%3DiLauncher%26utm_source%3DiLauncher%26utm_medium%3Dsetting%26utm_campaign%3Dsetting");
    }
}
