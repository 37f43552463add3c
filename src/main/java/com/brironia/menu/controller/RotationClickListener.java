/*
 * Forwards every click to RotationController.toggle, whichever view was clicked; the state lives
 * in the controller.
 */
package com.brironia.menu.controller;

import android.view.View;

final class RotationClickListener implements View.OnClickListener {
    private final RotationController controller;

    RotationClickListener(RotationController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.toggle();
    }
}
