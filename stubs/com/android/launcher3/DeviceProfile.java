// Stands in for Launcher3's DeviceProfile: the grid and the icon size in pixels on this display;
// tells its listeners when the launcher's layout changes (the window insets it fits into).
package com.android.launcher3;

import android.content.Context;

import java.util.ArrayList;

public class DeviceProfile {
    public interface LauncherLayoutChangeListener {
        void onLauncherLayoutChanged();
    }

    public final InvariantDeviceProfile inv;
    public final int iconSizePx;
    private final ArrayList<LauncherLayoutChangeListener> mListeners = new ArrayList<>();

    DeviceProfile(Context context, InvariantDeviceProfile inv) {
        this.inv = inv;
        // Always 48 dp here; Launcher3 takes the icon size from the invariant profile and scales
        // it to fit the grid.
        iconSizePx = Math.round(48 * context.getResources().getDisplayMetrics().density);
    }

    public void addLauncherLayoutChangedListener(LauncherLayoutChangeListener listener) {
        mListeners.add(listener);
    }

    public void removeLauncherLayoutChangedListener(LauncherLayoutChangeListener listener) {
        mListeners.remove(listener);
    }

    void notifyLauncherLayoutChanged() {
        for (LauncherLayoutChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onLauncherLayoutChanged();
        }
    }
}
