/*
 * Searches with the field's text, trimmed of surrounding spaces, on every editor action whatever
 * its actionId. Returning true marks the action as handled.
 */
package com.android.store.search;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's search action searches for the typed keyword.
 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private final ThemeSearchActivity activity;

    SearchEditorActionListener(ThemeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        ThemeSearchActivity.performSearch(activity, view.getText().toString().trim());
        return true;
    }
}
