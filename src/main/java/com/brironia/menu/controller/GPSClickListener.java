/*
 * A plain tap calls GPSController.openLocationSettings; unlike the other toggle listeners here, it
 * switches nothing.
 */
package com.brironia.menu.controller;

import android.view.View;

final class GPSClickListener implements View.OnClickListener {
    private final GPSController controller;

    GPSClickListener(GPSController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.openLocationSettings();
    }
}
