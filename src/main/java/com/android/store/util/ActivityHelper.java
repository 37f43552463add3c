/*
 * Keeps a static list of screens that register and unregister themselves, with every access
 * guarded by the class lock.
 */
package com.android.store.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's open screens, so that an apply can close them all at once.
 */
public final class ActivityHelper {
    private static final List<Activity> activities = new ArrayList<Activity>();

    private ActivityHelper() {
    }

    public static synchronized void register(Activity activity) {
        activities.add(activity);
    }

    public static synchronized void unregister(Activity activity) {
        activities.remove(activity);
    }

    public static synchronized void clearActivities() {
        // Loops over a copy, so a screen that unregisters during the loop cannot change the list
        // being walked; the clear afterwards drops any screens that remain.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
