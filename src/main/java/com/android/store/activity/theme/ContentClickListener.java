/*
 * Click handler for the area around the "my themes" grid that ends edit mode.
 */
package com.android.store.activity.theme;

import android.view.View;

/**
 * A tap beside the themes leaves edit mode.
 */
final class ContentClickListener implements View.OnClickListener {
    private final ThemeLocalActivity activity;

    ContentClickListener(ThemeLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clicks outside edit mode do nothing. The adapter is refreshed only after the state is
        // cleared, so the cells redraw in the normal state.
        if (activity.editMode) {
            ThemeLocalActivity.clearEditMode(activity);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
