/*
 * Scale and alpha both come from one animated value. At 0.75 the ring is at three quarters of its
 * size with alpha 1 - 0.75/1.5 = 0.5. At 1.5 it is at one and a half times its size and fully
 * transparent.
 */
package com.brironia.activity;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * One pulse of the splash's ring as the animator runs from 0 to 1.5: the ring grows to one and a
 * half times its size and fades out on the way.
 */
final class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SplashActivity activity;
    final View view;

    PulseUpdateListener(SplashActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        view.setScaleX(value);
        view.setScaleY(value);
        view.setAlpha(1 - value / 1.5f);
    }
}
