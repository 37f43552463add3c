/*
 * Reacts only after each edit, through afterTextChanged; the other two callbacks are left empty.
 */
package com.android.store.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The clear button shows while there is a keyword; with none the history shows again.
 */
final class SearchTextWatcher implements TextWatcher {
    private final ThemeSearchActivity activity;

    SearchTextWatcher(ThemeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        boolean empty = text.length() == 0;
        activity.clearButton.setVisibility(empty ? View.GONE : View.VISIBLE);
        // A non-empty keyword changes only the clear button. The layouts are switched back only
        // when the text becomes empty, so typing alone never shows the results layout.
        if (empty) {
            activity.homeLayout.setVisibility(View.VISIBLE);
            activity.contentLayout.setVisibility(View.GONE);
        }
    }
}
