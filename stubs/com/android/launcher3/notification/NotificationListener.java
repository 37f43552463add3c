// Stands in for Launcher3's NotificationListener: the notification-listener service (declared in
// the manifest; it runs once the user grants notification access). It counts the active
// notifications of each package and hands the counts to the launcher's listener.
package com.android.launcher3.notification;

import android.os.Handler;
import android.os.Looper;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.HashMap;
import java.util.Map;

public class NotificationListener extends NotificationListenerService {

    public interface NotificationsChangedListener {
        void onNotificationCountsChanged(Map<String, Integer> countsByPackage);
    }

    private static NotificationListener sConnectedInstance;
    private static NotificationsChangedListener sNotificationsChangedListener;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    public static void setNotificationsChangedListener(NotificationsChangedListener listener) {
        sNotificationsChangedListener = listener;
        if (sConnectedInstance != null) {
            sConnectedInstance.dispatchCounts();
        }
    }

    @Override
    public void onListenerConnected() {
        sConnectedInstance = this;
        dispatchCounts();
    }

    @Override
    public void onListenerDisconnected() {
        sConnectedInstance = null;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        dispatchCounts();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        dispatchCounts();
    }

    private void dispatchCounts() {
        final Map<String, Integer> counts = new HashMap<>();
        StatusBarNotification[] active = getActiveNotifications();
        for (StatusBarNotification sbn : active == null ? new StatusBarNotification[0] : active) {
            Integer count = counts.get(sbn.getPackageName());
            counts.put(sbn.getPackageName(), count == null ? 1 : count + 1);
        }
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sNotificationsChangedListener != null) {
                    sNotificationsChangedListener.onNotificationCountsChanged(counts);
                }
            }
        });
    }
}
