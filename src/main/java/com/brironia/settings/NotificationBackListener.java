package com.brironia.settings;

import android.view.View;

/** The header's back button: closes its screen. */
final class NotificationBackListener implements View.OnClickListener {
    final NotificationActivity activity;

    NotificationBackListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
