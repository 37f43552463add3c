package com.zenlanor.cma.clauncher.settings;

import com.zenlanor.cma.LockScreenController;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.SettingsFlags;
import com.zenlanor.cma.storage.ActivityStarter;
import com.zenlanor.elegant.widget.CustomDialog;
import com.zenlanor.elegant.widget.DialogCallback;
import com.umeng.analytics.MobclickAgent;

final class IconCustomConfirmListener implements DialogCallback {
	final IconCustomActivity.MainFragment fragment;
	final CustomDialog dialog;
	final Boolean checked;

	IconCustomConfirmListener(IconCustomActivity.MainFragment fragment,CustomDialog dialog,
								Boolean checked) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.checked = checked;
	}
	
	/**
	 * Stores the choice in both the controller and SettingsFlags.enabled, then restarts so the
	 * launcher picks it up.
	 */
	@Override
	public final void onConfirm() {
		this.dialog.dismiss();
		this.fragment.checkBox.setChecked(checked);
		LockScreenController.getInstance().setIconCustom(checked);
		SettingsFlags.enabled = checked;
		MobclickAgent.onKillProcess(this.fragment.getActivity());
		if(this.fragment.getActivity().getApplication() instanceof LauncherApplication){
			((LauncherApplication)this.fragment.getActivity().getApplication()).clearCaches();
		}
		ActivityStarter.restart(this.fragment.getActivity());
	}
	@Override
	public final void onCancel() {
		this.dialog.dismiss();
	}
}
