/*
 * Static checks of Build.VERSION.SDK_INT against fixed API levels. Each answers whether the
 * running Android version is at least that level, and several of them share a level under
 * different names.
 */
package com.brironia;

import android.os.Build;

/**
 * Which platform features this Android version has.
 */
public class ConnectivityHelper {

    /**
     * Notification channels came with Oreo (API 26).
     */
    public static boolean supportsNotificationChannels() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    // Since Lollipop the small notification icon is drawn as a white silhouette.
    public static boolean isSmallIconTransparent() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    // Runtime permissions came with Marshmallow.
    public static boolean needsStoragePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    // Since Lollipop an app can no longer switch mobile data itself.
    public static boolean isMobileDataToggleRestricted() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Q is API 29, so this gives the same answer as isInternetPanelSupported.
     */
    public static boolean supportsSettingsPanel() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * The same check as isSmallIconTransparent and isMobileDataToggleRestricted (API 21).
     */
    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isInternetPanelSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    // The camera's own torch switch (CameraManager.setTorchMode) came with Marshmallow.
    public static boolean isConnected() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
