/*
 * Forwards every click to MobileDataController.toggle, whichever view was clicked; the state lives
 * in the controller.
 */
package com.brironia.menu.controller;

import android.view.View;

final class MobileDataClickListener implements View.OnClickListener {
    private final MobileDataController controller;

    MobileDataClickListener(MobileDataController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.toggle();
    }
}
