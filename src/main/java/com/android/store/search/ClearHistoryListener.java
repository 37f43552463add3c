/*
 * Empties the activity's history list, then has the activity redraw it. refreshHistory must follow
 * clear, or the list on screen would still show the old keywords.
 */
package com.android.store.search;

import android.view.View;

import com.brironia.dialog.ConfirmDialog;

/**
 * The confirmed clearing of the search history.
 */
final class ClearHistoryListener implements View.OnClickListener {
    private final ThemeSearchActivity activity;

    ClearHistoryListener(ThemeSearchActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.history.clear();
        activity.refreshHistory();
    }
}
