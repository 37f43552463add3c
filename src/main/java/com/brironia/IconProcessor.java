/*
 * Reads the icon size from the launcher's current device profile, so the size follows the screen
 * the app runs on.
 */
package com.brironia;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.launcher3.LauncherAppState;

/**
 * Turns a picked picture into a home-screen icon: the picture scaled to the launcher's icon size.
 */
public final class IconProcessor {
    public static Bitmap processIcon(Bitmap picture, Context context) {
        int size = LauncherAppState.getInstance(context).getInvariantDeviceProfile().getDeviceProfile(context).iconSizePx;
        // Filtering is on for smoother scaling. A picture that is not square is stretched to the
        // square.
        return Bitmap.createScaledBitmap(picture, size, size, true);
    }
}
