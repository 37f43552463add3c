package com.brironia.settings;

import android.view.View;

/** The header's back button: closes its screen. */
final class LockerBackListener implements View.OnClickListener {
    final LockerActivity activity;

    LockerBackListener(LockerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
