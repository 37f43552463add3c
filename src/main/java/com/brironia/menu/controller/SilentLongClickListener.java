/*
 * A long press passes the controller to the static SilentController.openSoundSettings and returns
 * true, so that no click follows.
 */
package com.brironia.menu.controller;

import android.view.View;

final class SilentLongClickListener implements View.OnLongClickListener {
    private final SilentController controller;

    SilentLongClickListener(SilentController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onLongClick(View v) {
        SilentController.openSoundSettings(controller);
        return true;
    }
}
