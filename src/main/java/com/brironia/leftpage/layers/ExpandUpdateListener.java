/*
 * Inherits all behavior from CollapseUpdateListener; only the constructor is declared here.
 */
package com.brironia.leftpage.layers;

/**
 * Gives the weather card the height the animator has reached, as CollapseUpdateListener does.
 */
final class ExpandUpdateListener extends CollapseUpdateListener {

    ExpandUpdateListener(WeatherLayer layer) {
        super(layer);
    }
}
