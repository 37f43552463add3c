/*
 * Keeps the last pressed state it saw, so repeated state callbacks with no change start no new
 * animation.
 */
package com.brironia.menu;

import android.view.View;

/**
 * Press effect of the control-center tiles: a pressed tile shrinks a little and springs back on
 * release.
 */
public class PressScaleEffect {
    private final View view;
    private boolean pressed;

    public PressScaleEffect(View view) {
        this.view = view;
    }

    public void onStateChanged(View v) {
        if (v.isPressed() == pressed) {
            return;
        }
        pressed = v.isPressed();
        // For example, a press animates the scale to 0.9 over 100 ms, and the release brings it
        // back to 1.
        float scale = pressed ? 0.9f : 1f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(100).start();
    }
}
