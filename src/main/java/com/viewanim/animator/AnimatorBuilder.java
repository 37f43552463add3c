package com.viewanim.animator;

import android.animation.AnimatorSet;

/**
 * Plays property animators in order: play(a).then(b) starts b when a ends.
 */
public final class AnimatorBuilder {
    private final AnimatorSet set = new AnimatorSet();
    private AnimatorSet.Builder builder;

    public AnimatorBuilder play(PropertyAnimator animator) {
        builder = set.play(animator.animator);
        return this;
    }

    public AnimatorBuilder then(PropertyAnimator animator) {
        builder.before(animator.animator);
        return this;
    }

    public void start() {
        set.start();
    }
}
