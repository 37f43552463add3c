/*
 * Click handler for the search bar layer: it builds a search intent from the system SearchManager
 * and starts it through ActivityHelper, using the layer's context.
 */
package com.brironia.leftpage.layers;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brironia.ActivityHelper;

/**
 * Opens the system's search: the global search activity when there is one, else a web search.
 */
final class SearchBarClickListener implements View.OnClickListener {
    private final SearchBarLayer layer;

    SearchBarClickListener(SearchBarLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {
        Context context = layer.getContext();
        SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        // A missing SearchManager is handled the same as having no global search activity.
        ComponentName globalSearch = searchManager != null ? searchManager.getGlobalSearchActivity() : null;
        Intent intent;
        if (globalSearch != null) {
            intent = new Intent(SearchManager.INTENT_ACTION_GLOBAL_SEARCH).setComponent(globalSearch);
        } else {
            // The fallback is a web search with an empty query.
            intent = new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, "");
        }
        // NEW_TASK, because the layer's context need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityHelper.startActivitySafely(context, intent);
    }
}
