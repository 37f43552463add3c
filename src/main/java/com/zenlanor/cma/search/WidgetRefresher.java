/*
 * Runnable that re-applies the theme tint to one search widget, posted by GoogleSearchWidget.bind.
 */
package com.zenlanor.cma.search;

final class WidgetRefresher implements Runnable {
    final GoogleSearchWidget widget;

    WidgetRefresher(GoogleSearchWidget searchWidget) {
        widget = searchWidget;
    }

    @Override
    public final void run() {
        widget.applyThemeColor();
    }
}
