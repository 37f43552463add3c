/*
 * init must run before getIconSizePx, which returns 0 until then. The product is truncated: 192 px
 * at a scale of 0.9 gives 172.
 */
package com.brironia;

import android.content.Context;

/**
 * The home screen's icon size: the device profile's size scaled by the icon size setting.
 */
public class IconSizeConfig {

    private static int iconSizePx;

    public static void init(Context context, int profileIconSizePx) {
        iconSizePx = (int) (profileIconSizePx * ActivityHelper.scaleFor(AppSettings.getInstance().getIconSize()));
    }

    public static int getIconSizePx() {
        return iconSizePx;
    }
}
