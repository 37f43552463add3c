/*
 * Copies each animated value into the weather layer's height, frame by frame.
 */
package com.brironia.leftpage.layers;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Gives the weather card the height the animator has reached.
 */
class CollapseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final WeatherLayer layer;

    CollapseUpdateListener(WeatherLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = layer.getLayoutParams();
        // The animator must produce Integer values, as ValueAnimator.ofInt does; assigning the
        // params again makes the layer lay itself out anew.
        params.height = (Integer) animation.getAnimatedValue();
        layer.setLayoutParams(params);
    }
}
