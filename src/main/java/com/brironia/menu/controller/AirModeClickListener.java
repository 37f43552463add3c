/*
 * Forwards every click to AirModeController.toggleAirMode, whichever view was clicked; the
 * controller holds all the logic.
 */
package com.brironia.menu.controller;

import android.view.View;

final class AirModeClickListener implements View.OnClickListener {
    private final AirModeController controller;

    AirModeClickListener(AirModeController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.toggleAirMode();
    }
}
