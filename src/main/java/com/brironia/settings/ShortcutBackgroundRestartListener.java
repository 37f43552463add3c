/*
 * Confirm handler of the shortcut background prompt; the on-screen check box is set only from
 * here, once this button is clicked.
 */
package com.brironia.settings;

import android.view.View;

import com.brironia.ActivityHelper;
import com.brironia.AppSettings;
import com.brironia.dialog.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

final class ShortcutBackgroundRestartListener implements View.OnClickListener {
	final IconCustomActivity.MainFragment fragment;
	final ConfirmDialog dialog;
	/**
	 * Boxed but unboxed by both setters, so a null value throws at setChecked before anything is
	 * stored.
	 */
	final Boolean checked;

	ShortcutBackgroundRestartListener(IconCustomActivity.MainFragment fragment, ConfirmDialog dialog,
								Boolean checked) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.checked = checked;
	}
	
	/**
	 * Stores the choice in the settings, then restarts so the launcher picks it up.
	 */
	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
		this.fragment.shortcutBackgroundPref.setChecked(checked);
		AppSettings.getInstance().setShortcutBackgroundEnabled(checked);
		MobclickAgent.onKillProcess(this.fragment.getActivity());
		ActivityHelper.exitApp(this.fragment.getActivity());
	}
}
