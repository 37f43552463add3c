/*
 * Re-tints the one widget it was built with whenever an intent with action "action_theme_changed"
 * arrives. The widget registers it while attached to a window.
 */
package com.zenlanor.cma.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ThemeChangeReceiver extends BroadcastReceiver {
    final GoogleSearchWidget widget;

    public ThemeChangeReceiver(GoogleSearchWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // This literal must match the action in the filter that GoogleSearchWidget registers.
        if (action.equals("action_theme_changed")) {
            widget.applyThemeColor();
        }
    }
}
