/*
 * A long press passes the controller to the static BlueToothController.openBluetoothSettings and
 * returns true, consuming the event so that no click follows.
 */
package com.brironia.menu.controller;

import android.view.View;

final class BlueToothLongClickListener implements View.OnLongClickListener {
    private final BlueToothController controller;

    BlueToothLongClickListener(BlueToothController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onLongClick(View v) {
        BlueToothController.openBluetoothSettings(controller);
        return true;
    }
}
