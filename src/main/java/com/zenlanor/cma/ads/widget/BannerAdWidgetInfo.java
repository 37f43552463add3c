/*
 * Describes the banner ad widget to the launcher: a 4 by 3 cell span and the banner_ad_widget
 * layout resource.
 */
package com.zenlanor.cma.ads.widget;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.ShortcutHandler;

public class BannerAdWidgetInfo extends ShortcutHandler {

	public BannerAdWidgetInfo() {
		spanX = 4;
		spanY = 3;
	}

    @Override
    public final int getSpanX() {
        return spanX;
    }

    @Override
    public final int getSpanY() {
        return spanY;
    }

    @Override
	public final int getLayoutId() {
		return R.layout.banner_ad_widget;
	}

}
