package com.brironia.settings;

import android.view.View;

import com.brironia.ActivityHelper;
import com.brironia.BackupStore;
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
	final String path;
	
	RestoreConfirmListener(AdvancedActivity.RestoreListFragment fragment, String path) {
		this.fragment = fragment;
		this.path = path;
	}

	@Override
	public final void onClick(View v) {
		// A failed restore is only logged. The restart below still runs.
		try {
			BackupStore.restore(this.fragment.getActivity(), path);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Analytics is told first, then the launcher restarts, so the restored data is reloaded
		// from scratch.
		MobclickAgent.onKillProcess(this.fragment.getActivity());
		ActivityHelper.exitApp(this.fragment.getActivity());
	}
}
