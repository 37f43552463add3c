package com.viewanim.animator;

import android.animation.Animator;
import android.animation.ObjectAnimator;

/**
 * Animates one float property of an object (set through its setter, such as "X" for setX) over
 * android.animation's ObjectAnimator.
 */
public final class PropertyAnimator {
    final ObjectAnimator animator;

    private PropertyAnimator(ObjectAnimator animator) {
        this.animator = animator;
    }

    public static PropertyAnimator ofFloat(Object target, String propertyName, float... values) {
        return new PropertyAnimator(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    public void addListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void start() {
        animator.start();
    }
}
