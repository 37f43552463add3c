/*
 * Holds the activity it was built with and finishes it on any click, which returns to the screen
 * below.
 */
package com.brironia.activity;

import android.app.Activity;
import android.view.View;

/** The header's back button: closes its screen. */
public class BackButtonListener implements View.OnClickListener {
    final Activity activity;

    public BackButtonListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
