/*
 * Forwards every click to AutoBrightnessController.toggleAutoBrightness, whichever view was
 * clicked; the controller holds the state and the logic.
 */
package com.brironia.menu.controller;

import android.view.View;

final class AutoBrightnessClickListener implements View.OnClickListener {
    private final AutoBrightnessController controller;

    AutoBrightnessClickListener(AutoBrightnessController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.toggleAutoBrightness();
    }
}
