/*
 * Forwards every click to BlueToothController.toggleBluetooth, whichever view was clicked; the
 * controller does the work.
 */
package com.brironia.menu.controller;

import android.view.View;

final class BlueToothClickListener implements View.OnClickListener {
    private final BlueToothController controller;

    BlueToothClickListener(BlueToothController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.toggleBluetooth();
    }
}
