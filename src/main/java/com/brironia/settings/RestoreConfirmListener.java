/*
 * Hands the chosen path to BackupStore and exits the app only when that throws nothing; every call
 * uses the fragment's activity, so the fragment must still be attached.
 */
package com.brironia.settings;

import android.view.View;
import android.widget.Toast;

import com.brironia.ActivityHelper;
import com.brironia.BackupStore;
import com.brironia.R;
import com.brironia.ToastHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * Confirm button of the restore dialog.
 * 
 */
final class RestoreConfirmListener implements View.OnClickListener {
	/**
	 * Outer fragment.
	 */
	final AdvancedActivity.RestoreListFragment fragment;
	/**
	 * The backup to restore, passed to BackupStore unchanged.
	 */
	final String path;
	
	RestoreConfirmListener(AdvancedActivity.RestoreListFragment fragment, String path) {
		this.fragment = fragment;
		this.path = path;
	}

	@Override
	public final void onClick(View v) {
		// A failed restore is logged and told, and the launcher keeps running with its settings.
		try {
			BackupStore.restore(this.fragment.getActivity(), path);
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.show(this.fragment.getActivity(), R.string.restore_failed, Toast.LENGTH_SHORT);
			return;
		}

		// Analytics is told first, then the launcher restarts, so the restored data is reloaded
		// from scratch.
		MobclickAgent.onKillProcess(this.fragment.getActivity());
		ActivityHelper.exitApp(this.fragment.getActivity());
	}
}
