/*
 * Clears the indicator's pending field once it has run.
 */
package com.brironia.view;

import android.view.View;

/**
 * Scrolls the tab strip so the selected tab stands in its middle.
 */
final class TabScroller implements Runnable {
    private final TabPageIndicator indicator;
    private final View tabView;

    TabScroller(TabPageIndicator indicator, View tabView) {
        this.indicator = indicator;
        this.tabView = tabView;
    }

    @Override
    public void run() {
        // Example: a tab at left 300 and 100 wide in a 400-wide strip scrolls to 300 - (400 - 100)
        // / 2 = 150.
        indicator.smoothScrollTo(tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2, 0);
        indicator.scrollRunnable = null;
    }
}
