/*
 * Animation listener that makes a digit's ImageView visible when its animation finishes; start and
 * repeat events do nothing.
 */
package com.brironia.leftpage.layers;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Keeps a flip-clock digit shown once it has slid in.
 */
final class DigitFlipListener implements Animation.AnimationListener {
    private final ImageView view;

    DigitFlipListener(TimeLayer layer, ImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view is shown only at the end, so its visibility before and during the animation
        // stays as the caller set it.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
