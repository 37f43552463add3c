/*
 * Delegates to AdvancedActivity's static exit helper, passing the activity it was built with.
 */
package com.brironia.settings;

import android.view.View;

/** Confirm button of the exit dialog: leaves the launcher. */
final class ExitConfirmListener implements View.OnClickListener {
    final AdvancedActivity activity;

    ExitConfirmListener(AdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdvancedActivity.exitLauncher(activity);
    }
}
