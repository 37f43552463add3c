/*
 * Dismisses the quick settings menu when a click reaches the view this listener is attached to,
 * but only while the menu is visible.
 */
package com.zenlanor.cma.clauncher.menu;

import android.view.View;

final class MenuBackgroundClickListener
implements View.OnClickListener {
    final QuickSettingsMenu menu;

    MenuBackgroundClickListener(QuickSettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        if (this.menu.isMenuVisible()) {
            this.menu.dismissMenu();
        }

    }
}
