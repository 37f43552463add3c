/*
 * Animation listener that hides a digit's ImageView when its animation finishes; start and repeat
 * events do nothing.
 */
package com.brironia.leftpage.layers;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Hides a flip-clock digit once it has slid out.
 */
final class HideOnEndListener implements Animation.AnimationListener {
    private final ImageView view;

    HideOnEndListener(TimeLayer layer, ImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps the digit's space, so the views next to it do not
        // shift.
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
