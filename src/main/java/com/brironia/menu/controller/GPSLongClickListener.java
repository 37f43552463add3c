/*
 * A long press goes through the static GPSController.startLocationSettings with the controller and
 * returns true, consuming the event so that no click follows.
 */
package com.brironia.menu.controller;

import android.view.View;

final class GPSLongClickListener implements View.OnLongClickListener {
    private final GPSController controller;

    GPSLongClickListener(GPSController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onLongClick(View v) {
        GPSController.startLocationSettings(controller);
        return true;
    }
}
