/*
 * Routes a click on the detail screen's back button to the activity's own back handling, so the
 * button and the key behave the same.
 */
package com.android.store.activity.theme;

import android.view.View;

/**
 * The title bar's back button does what the back key does.
 */
final class BackButtonListener implements View.OnClickListener {
    private final ThemeBaseDetailActivity activity;

    BackButtonListener(ThemeBaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
