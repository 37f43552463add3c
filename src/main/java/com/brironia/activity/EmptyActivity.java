/*
 * Finishes inside onCreate, so if it is ever launched it shows nothing and returns at once.
 */
package com.brironia.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * A second HOME activity of this app, disabled in the manifest. The "set as default" flow enables
 * and disables it once, which makes the system forget the preferred home app and ask again.
 */
public class EmptyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
