/*
 * One static step after a theme apply, ActivityHelper.clearActivities, with no state of its own.
 */
package com.android.store.util;

/**
 * What follows an apply: the store's screens close, so the home screen is what stays.
 */
public final class ApplyEvents {

    private ApplyEvents() {
    }

    public static void onApplied() {
        ActivityHelper.clearActivities();
    }
}
