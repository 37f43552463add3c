/*
 * Describes the search widget for placement: a fixed footprint of 4 by 1 cells and the layout
 * google_search_widget to inflate for it.
 */
package com.zenlanor.cma.search;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.ShortcutHandler;

public class GoogleSearchWidgetInfo extends ShortcutHandler {

    public GoogleSearchWidgetInfo() {
        spanX = 4;
        spanY = 1;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.google_search_widget;
    }

    @Override
    public final int getSpanX() {
        return spanX;
    }

    @Override
    public final int getSpanY() {
        return spanY;
    }


}
