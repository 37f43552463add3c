/*
 * Forwards every click to FlashLightController.toggleFlashLight, whichever view was clicked; the
 * controller holds all the logic.
 */
package com.brironia.menu.controller;

import android.view.View;

final class FlashLightClickListener implements View.OnClickListener {
    private final FlashLightController controller;

    FlashLightClickListener(FlashLightController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.toggleFlashLight();
    }
}
