/*
 * Reads the text field when clicked, not when built, so the latest typing is what gets saved.
 */
package com.brironia.settings;

import android.view.View;
import android.widget.EditText;

import com.brironia.BackupStore;

/** Confirm button of the backup dialog: saves a backup under the name typed. */
final class BackupNameConfirmListener implements View.OnClickListener {
    final AdvancedActivity.MainFragment fragment;
    final EditText editText;

    BackupNameConfirmListener(AdvancedActivity.MainFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        try {
            // Only leading and trailing spaces are trimmed; an empty name still goes to
            // BackupStore as is.
            BackupStore.save(fragment.getActivity(), editText.getText().toString().trim());
        } catch (Exception e) {
            // Failures are only printed: no message is shown here.
            e.printStackTrace();
        }
    }
}
