/*
 * Converts the animator's running value into per-frame moves of the seek bar, so the slider
 * travels the animated total once.
 */
package com.android.store.widget;

import android.animation.ValueAnimator;

/**
 * Moves the slider, and the picture with it, by each step of the animation back to the middle.
 */
final class SliderAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private final WallpaperPreviewSeekBar seekBar;
    private float moved;

    SliderAnimationListener(WallpaperPreviewSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        // moved starts at 0, so values 0, 12 and 30 move the slider by 0, 12 and 18.
        seekBar.moveSlider(value - moved);
        moved = value;
    }
}
