/*
 * Closes the prompt first, then opens the market page through the fragment's static helper with
 * the fragment's activity, so the fragment must still be attached.
 */
package com.brironia.settings;

import android.view.View;

import com.brironia.dialog.ConfirmDialog;

/** Confirm button of the install prompt: opens the locker plug-in's market page. */
final class InstallLockerListener implements View.OnClickListener {
    final LockerActivity.MainFragment fragment;
    final ConfirmDialog dialog;

    InstallLockerListener(LockerActivity.MainFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        LockerActivity.MainFragment.openLockerInMarket(fragment.getActivity());
    }
}
