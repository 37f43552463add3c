/*
 * Links VerticalSeekBar to the music stream through the controller's AudioManager; touching the
 * bar needs no preparation.
 */
package com.brironia.menu.controller;

import android.media.AudioManager;

/**
 * Writes a dragged value to the music volume.
 */
final class VolumeSeekBarListener implements VerticalSeekBar.SeekBarListener {
    private final SoundSeekBarController controller;

    VolumeSeekBarListener(SoundSeekBarController controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(int progress, boolean fromUser) {
        if (fromUser) {
            // Flags 0 means the system volume panel does not appear and no feedback sound plays.
            // updateIcon below also runs for programmatic changes.
            controller.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        }
        controller.updateIcon();
    }

    @Override
    public void onTouchStart() {
    }
}
