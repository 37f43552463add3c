/*
 * Passes only the clicked row's position; the clicked view and row id are ignored, so positions
 * must follow the fragment's own order.
 */
package com.brironia.settings;

import android.view.View;
import android.widget.AdapterView;

/** A row of the grid page: applies that grid. */
final class GridItemClickListener implements AdapterView.OnItemClickListener {
    final AdvancedActivity.GridSettingFragment fragment;

    GridItemClickListener(AdvancedActivity.GridSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.applySelection(position);
    }
}
