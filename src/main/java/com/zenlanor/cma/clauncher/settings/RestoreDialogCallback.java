package com.zenlanor.cma.clauncher.settings;

import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.storage.ActivityStarter;
import com.zenlanor.cma.storage.BackupUtils;
import com.zenlanor.elegant.widget.DialogCallback;
import com.umeng.analytics.MobclickAgent;

/**
 * Callback for restore dialog.
 * 
 */
final class RestoreDialogCallback implements DialogCallback {
	/**
	 * Outer fragment.
	 */
	final AdvancedActivity.RestoreListFragment fragment;
	final String path;
	
	RestoreDialogCallback(AdvancedActivity.RestoreListFragment fragment, String path) {
		this.fragment = fragment;
		this.path = path;
	}

	@Override
	public final void onConfirm() {
		// A failed restore is only logged. The restart below still runs.
		try {
			BackupUtils.restoreData(this.fragment.getActivity(), path);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Analytics is told first, then caches are cleared and the launcher restarts, so the
		// restored data is reloaded from scratch.
		MobclickAgent.onKillProcess(this.fragment.getActivity());
		if (this.fragment.getActivity().getApplication() instanceof LauncherApplication) {
			((LauncherApplication) this.fragment.getActivity().getApplication()).clearCaches();
		}
		ActivityStarter.restart(this.fragment.getActivity());
	}

	@Override
	public final void onCancel() {

	}
}
