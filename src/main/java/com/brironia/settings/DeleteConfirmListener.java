/*
 * After removing the backup, rebuilds the list adapter so the removed entry disappears from the
 * list.
 */
package com.brironia.settings;

import android.view.View;

import com.brironia.BackupStore;

/** Confirm button of the delete dialog: deletes the backup and lists the rest. */
final class DeleteConfirmListener implements View.OnClickListener {
    final AdvancedActivity.RestoreListFragment fragment;
    final String name;

    DeleteConfirmListener(AdvancedActivity.RestoreListFragment fragment, String name) {
        this.fragment = fragment;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        BackupStore.delete(fragment.getActivity(), name);
        // A fresh adapter is built after the delete, so it reads the store as it now is.
        fragment.listView.setAdapter(fragment.createAdapter());
    }
}
