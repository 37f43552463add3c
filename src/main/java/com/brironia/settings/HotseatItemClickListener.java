/*
 * Passes only the clicked row's position; the clicked view and row id are ignored, so positions
 * must follow the fragment's own order of counts.
 */
package com.brironia.settings;

import android.view.View;
import android.widget.AdapterView;

/** A row of the hotseat page: applies that icon count. */
final class HotseatItemClickListener implements AdapterView.OnItemClickListener {
    final AdvancedActivity.HotseatIconCountFragment fragment;

    HotseatItemClickListener(AdvancedActivity.HotseatIconCountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.applySelection(position);
    }
}
