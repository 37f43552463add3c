/*
 * Adds nothing to BackButtonListener; it only narrows the constructor to LockerActivity.
 */
package com.brironia.settings;

import com.brironia.activity.BackButtonListener;

/** The header's back button: closes its screen. */
final class LockerBackListener extends BackButtonListener {

    LockerBackListener(LockerActivity activity) {
        super(activity);
    }
}
