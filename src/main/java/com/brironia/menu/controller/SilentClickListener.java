/*
 * Forwards every click to SilentController.toggle, whichever view was clicked; the controller does
 * the work.
 */
package com.brironia.menu.controller;

import android.view.View;

final class SilentClickListener implements View.OnClickListener {
    private final SilentController controller;

    SilentClickListener(SilentController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.toggle();
    }
}
