// Stands in for the launcher base's BaseActivity (outside code that no registry serves): the
// base screen class, here a plain Activity.
package com.android.launcher3;

import android.app.Activity;

public class BaseActivity extends Activity {
}
