/*
 * Hands the tap straight to ClockHelper.openClock, so both entry points start the same
 * ACTION_SHOW_ALARMS intent.
 */
package com.brironia.leftpage;

import android.content.Context;

/**
 * What a tap on the time widget does: it opens the clock app, as the left page's clock does.
 */
public final class TimeWidgetClickHandler {
    public static void handleClick(Context context) {
        ClockHelper.openClock(context);
    }
}
