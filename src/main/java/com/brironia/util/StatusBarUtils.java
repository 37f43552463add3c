/*
 * Looks up the status bar height by resource name and sets one window flag, which two other names
 * also reach.
 */
package com.brironia.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // In pixels, or 0 when the platform defines no such dimension.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    // Lets the content run under a translucent status bar.
    public static void setStatusBarTransparent(Activity activity) {
        // Added rather than set, so the window's other flags stay as they are; call it while the
        // activity has its window.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static void applyStatusBar(Activity activity) {
        setStatusBarTransparent(activity);
    }

    public static void applyTransparent(Activity activity) {
        setStatusBarTransparent(activity);
    }
}
