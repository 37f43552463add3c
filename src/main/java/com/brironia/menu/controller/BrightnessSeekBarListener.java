/*
 * Links VerticalSeekBar to the system brightness setting through the controller's resolver and
 * context, and keeps the icon and the auto-brightness tile up to date.
 */
package com.brironia.menu.controller;

import android.provider.Settings;

import com.brironia.ActivityHelper;

/**
 * Writes a dragged value to the system brightness. Touching the bar leaves automatic mode first,
 * since the system ignores the manual value while that mode is on.
 */
final class BrightnessSeekBarListener implements VerticalSeekBar.SeekBarListener {
    private final BrightnessSeekBarController controller;

    BrightnessSeekBarListener(BrightnessSeekBarController controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(int progress, boolean fromUser) {
        if (fromUser) {
            // Writing system settings needs the write-settings permission; a SecurityException or
            // any other failure is printed and the drag goes on.
            try {
                Settings.System.putInt(controller.resolver, Settings.System.SCREEN_BRIGHTNESS, progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs for programmatic changes too, so the icon follows every change of progress.
        controller.updateIcon();
    }

    @Override
    public void onTouchStart() {
        if (ActivityHelper.getBrightnessMode(controller.context) != Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
            ActivityHelper.setManualBrightnessMode(controller.context);
            // The auto-brightness tile re-reads the mode that was just changed here.
            controller.autoBrightnessController.updateStatus();
        }
    }
}
