/*
 * A long press calls openAirplaneSettings on the controller and returns true, which consumes the
 * event so that no ordinary click follows.
 */
package com.brironia.menu.controller;

import android.view.View;

final class AirModeLongClickListener implements View.OnLongClickListener {
    private final AirModeController controller;

    AirModeLongClickListener(AirModeController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onLongClick(View v) {
        controller.openAirplaneSettings();
        return true;
    }
}
