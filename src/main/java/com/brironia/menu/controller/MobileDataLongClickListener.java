/*
 * A long press calls MobileDataController.openRoamingSettings and returns true, consuming the
 * event so that the tap action does not also run.
 */
package com.brironia.menu.controller;

import android.view.View;

final class MobileDataLongClickListener implements View.OnLongClickListener {
    private final MobileDataController controller;

    MobileDataLongClickListener(MobileDataController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onLongClick(View v) {
        controller.openRoamingSettings();
        return true;
    }
}
