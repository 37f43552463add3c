// Stands in for Launcher3's PopupDataProvider: the notification count of each app, shown as a badge
// on the launcher's icons of that app.
package com.android.launcher3;

import android.content.ComponentName;

import com.android.launcher3.notification.NotificationListener;

import java.util.HashMap;
import java.util.Map;

public class PopupDataProvider implements NotificationListener.NotificationsChangedListener {
    private final Launcher mLauncher;
    private Map<String, Integer> mCounts = new HashMap<>();

    PopupDataProvider(Launcher launcher) {
        mLauncher = launcher;
    }

    @Override
    public void onNotificationCountsChanged(Map<String, Integer> countsByPackage) {
        mCounts = countsByPackage;
        mLauncher.updateIconBadges();
    }

    public void clearLauncherIconBadges() {
        mCounts = new HashMap<>();
        mLauncher.updateIconBadges();
    }

    int getBadgeCount(ItemInfo info) {
        ComponentName cn = info.getTargetComponent();
        // Counts are keyed by package name alone here, not by package and user as in Launcher3.
        Integer count = cn == null ? null : mCounts.get(cn.getPackageName());
        return count == null ? 0 : count;
    }
}
