/*
 * Implementations receive the shared ControlCenterListener through setListener; refresh takes no
 * arguments and returns nothing.
 */
package com.brironia.menu.layers;

import com.brironia.menu.ControlCenterListener;

/**
 * What the host of a control-center layer calls: who gets the shortcut taps, and when the tiles
 * re-read the device state.
 */
public interface LayerListener {
    void setListener(ControlCenterListener listener);

    void refresh();
}
