/*
 * Holds one keyword, fixed when the listener is built, and hands it to the activity's static
 * performSearch on each click, so every history row needs its own listener.
 */
package com.android.store.search;

import android.view.View;

/**
 * A keyword of the history searches again.
 */
final class HistoryItemClickListener implements View.OnClickListener {
    private final ThemeSearchActivity activity;
    private final String keyword;

    HistoryItemClickListener(ThemeSearchActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View view) {
        ThemeSearchActivity.performSearch(activity, keyword);
    }
}
