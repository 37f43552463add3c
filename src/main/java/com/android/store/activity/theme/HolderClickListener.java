/*
 * Click handler for a cell's delete corner in "my themes".
 */
package com.android.store.activity.theme;

import android.view.View;

/**
 * The delete corner of a theme in edit mode asks to delete it.
 */
final class HolderClickListener implements View.OnClickListener {
    private final ThemeLocalActivity.ViewHolder holder;
    private final ThemeLocalActivity activity;

    HolderClickListener(ThemeLocalActivity.ViewHolder holder, ThemeLocalActivity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The holder's position is read at click time, not when the listener is made, so a
        // recycled cell asks about the theme it shows now.
        ThemeLocalActivity.showDeleteDialog(activity, holder.position);
    }
}
