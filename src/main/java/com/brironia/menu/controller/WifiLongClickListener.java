/*
 * A long press passes the controller to the static WifiController.openWifiSettings and returns
 * true, so that no click follows.
 */
package com.brironia.menu.controller;

import android.view.View;

final class WifiLongClickListener implements View.OnLongClickListener {
    private final WifiController controller;

    WifiLongClickListener(WifiController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onLongClick(View v) {
        WifiController.openWifiSettings(controller);
        return true;
    }
}
