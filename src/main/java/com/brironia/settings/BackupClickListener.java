/*
 * Handed to the back-navigation listener, which calls onGranted once storage may be used; it then
 * goes to the fragment's static dialog helper.
 */
package com.brironia.settings;

import com.brironia.BackNavigationListener;

/** The backup entry, once storage may be used: asks for the backup's name. */
final class BackupClickListener implements BackNavigationListener.Callback {
    final AdvancedActivity.MainFragment fragment;

    BackupClickListener(AdvancedActivity.MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        AdvancedActivity.MainFragment.showBackupDialog(fragment);
    }
}
