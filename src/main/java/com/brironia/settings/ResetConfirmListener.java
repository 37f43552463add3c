/*
 * Does no resetting itself; the result is set before finish, since a result set after finishing
 * would not reach the caller.
 */
package com.brironia.settings;

import android.app.Activity;
import android.view.View;

/** Confirm button of the reset dialog: LauncherSettings runs the reset when this page returns OK. */
final class ResetConfirmListener implements View.OnClickListener {
    final AdvancedActivity activity;

    ResetConfirmListener(AdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
