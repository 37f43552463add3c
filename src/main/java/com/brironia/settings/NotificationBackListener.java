/*
 * Adds nothing to BackButtonListener; it only narrows the constructor to NotificationActivity.
 */
package com.brironia.settings;

import com.brironia.activity.BackButtonListener;

/** The header's back button: closes its screen. */
final class NotificationBackListener extends BackButtonListener {

    NotificationBackListener(NotificationActivity activity) {
        super(activity);
    }
}
