/*
 * Forwards every click to WifiController.toggle, whichever view was clicked; the controller does
 * the work.
 */
package com.brironia.menu.controller;

import android.view.View;

final class WifiClickListener implements View.OnClickListener {
    private final WifiController controller;

    WifiClickListener(WifiController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.toggle();
    }
}
