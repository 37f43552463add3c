package com.brironia.settings;

import android.view.View;

/** The header's back button: closes its screen. */
final class GridSettingBackListener implements View.OnClickListener {
    final GridSettingActivity activity;

    GridSettingBackListener(GridSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
