/*
 * Chains two animators: when the one it listens to ends, it starts the next. onAnimationEnd also
 * fires after a cancel, so a cancelled fade-in still starts the pulse.
 */
package com.brironia.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/** Starts the repeating pulse once the splash's fade-in has ended. */
final class AnimatorEndListener extends AnimatorListenerAdapter {
    final SplashActivity activity;
    final ValueAnimator next;

    AnimatorEndListener(SplashActivity activity, ValueAnimator next) {
        this.activity = activity;
        this.next = next;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        next.start();
    }
}
