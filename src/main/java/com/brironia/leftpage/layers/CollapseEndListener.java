/*
 * Clears the weather layer's animating flag when the height animation ends, including a cancelled
 * one, since an animator calls onAnimationEnd after onAnimationCancel.
 */
package com.brironia.leftpage.layers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Lets the weather card's toggle work again once the animation has ended.
 */
class CollapseEndListener extends AnimatorListenerAdapter {
    private final WeatherLayer layer;

    CollapseEndListener(WeatherLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layer.animating = false;
    }
}
