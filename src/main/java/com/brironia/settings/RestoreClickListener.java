package com.brironia.settings;

import com.brironia.BackNavigationListener;

/** The restore entry, once storage may be used: opens the list of backups. */
final class RestoreClickListener implements BackNavigationListener.Callback {
    final AdvancedActivity.MainFragment fragment;

    RestoreClickListener(AdvancedActivity.MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        AdvancedActivity.MainFragment.openRestoreList(fragment);
    }
}
