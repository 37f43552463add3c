/*
 * Sets the view's alpha to each animated value; at 0.5 the view is half transparent.
 */
package com.brironia.activity;

import android.animation.ValueAnimator;
import android.view.View;

/** Fades the splash's view in as the animator runs from 0 to 1. */
final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SplashActivity activity;
    final View view;

    AlphaUpdateListener(SplashActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast works only when the animator is built with float values.
        view.setAlpha((float) animation.getAnimatedValue());
    }
}
