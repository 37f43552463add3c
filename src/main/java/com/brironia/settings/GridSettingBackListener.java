/*
 * Adds nothing to BackButtonListener; it only narrows the constructor to GridSettingActivity.
 */
package com.brironia.settings;

import com.brironia.activity.BackButtonListener;

/** The header's back button: closes its screen. */
final class GridSettingBackListener extends BackButtonListener {

    GridSettingBackListener(GridSettingActivity activity) {
        super(activity);
    }
}
