package com.brironia.settings;

import android.app.Activity;
import android.view.View;

/** The header's back button: closes its screen. */
final class BackButtonListener implements View.OnClickListener {
    final Activity activity;

    BackButtonListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
