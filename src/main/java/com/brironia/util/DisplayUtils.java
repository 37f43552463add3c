/*
 * Forwards to StatusBarUtils, so both give the same height in pixels.
 */
package com.brironia.util;

import android.content.Context;

public class DisplayUtils {

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }
}
