/*
 * Handles the confirm and cancel buttons of a dialog that turns the lock screen on or off. Cancel
 * only closes the dialog. Confirm applies the choice to the fragment's checkbox and to
 * LockScreenController, then restarts the activity.
 */
package com.zenlanor.cma.clauncher.settings;

import com.zenlanor.cma.LockScreenController;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.storage.ActivityStarter;
import com.zenlanor.elegant.widget.CustomDialog;
import com.zenlanor.elegant.widget.DialogCallback;
import com.umeng.analytics.MobclickAgent;

final class AppearanceConfirmListener implements DialogCallback {
	final AppearanceActivity.MainFragment fragment;
	final CustomDialog dialog;
	/**
	 * Unboxed in onConfirm, so it must not be null.
	 */
	final Boolean checked;

	AppearanceConfirmListener(AppearanceActivity.MainFragment fragment,CustomDialog dialog,
			Boolean checked) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.checked = checked;
	}
	@Override
	public final void onConfirm() {
		this.dialog.dismiss();
		this.fragment.checkBox.setChecked(checked);
		LockScreenController.getInstance().setLockScreenEnabled(checked);
		if (!checked) {
			LockScreenController.getInstance().setAutoLock(true);
		}
		// Analytics is told the process is ending, and caches are cleared, before the restart
		// below.
		MobclickAgent.onKillProcess(this.fragment.getActivity());
		if (this.fragment.getActivity().getApplication() instanceof LauncherApplication) {
			((LauncherApplication) this.fragment.getActivity().getApplication())
					.clearCaches();
		}
		ActivityStarter.restart(this.fragment.getActivity());
	}
	@Override
	public final void onCancel() {
		this.dialog.dismiss();
	}
}
