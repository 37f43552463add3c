// Stands in for Launcher3's LauncherAppState: the one device profile, icon cache and app model of
// the process.
package com.android.launcher3;

import android.content.Context;

public class LauncherAppState {
    private static LauncherAppState sInstance;

    private final Context mContext;
    private final InvariantDeviceProfile mInvariantDeviceProfile;
    private final IconCache mIconCache;
    private final LauncherModel mModel;

    public static LauncherAppState getInstance(Context context) {
        // A different application context rebuilds the whole state here. Launcher3 keeps one
        // instance for the process.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new LauncherAppState(context.getApplicationContext());
        }
        return sInstance;
    }

    private LauncherAppState(Context context) {
        mContext = context;
        mInvariantDeviceProfile = new InvariantDeviceProfile();
        mIconCache = new IconCache(context, mInvariantDeviceProfile.getDeviceProfile(context).iconSizePx);
        mModel = new LauncherModel(context, mIconCache);
    }

    public InvariantDeviceProfile getInvariantDeviceProfile() {
        return mInvariantDeviceProfile;
    }

    public IconCache getIconCache() {
        return mIconCache;
    }

    public LauncherModel getModel() {
        return mModel;
    }
}
