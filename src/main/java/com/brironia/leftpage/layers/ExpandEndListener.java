/*
 * Inherits all behavior from CollapseEndListener; only the constructor is declared here.
 */
package com.brironia.leftpage.layers;

/**
 * Lets the weather card's toggle work again once the animation has ended, as CollapseEndListener does.
 */
final class ExpandEndListener extends CollapseEndListener {

    ExpandEndListener(WeatherLayer layer) {
        super(layer);
    }
}
