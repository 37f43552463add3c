/*
 * Shows a confirmation dialog asking whether to launch a package, but only when PackageUtils
 * reports the package as available; otherwise it does nothing. Button presses go to
 * ConfirmLaunchDialogListener, which reads this runnable's launcher and package name.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.elegant.PackageUtils;
import com.zenlanor.elegant.widget.CustomDialog;

final class ConfirmLaunchDialogRunnable implements Runnable {
	final Launcher launcher;
	final String packageName;
	
	ConfirmLaunchDialogRunnable(Launcher launcher, String packageName) {
		this.launcher = launcher;
		this.packageName = packageName;
	}
	
	@Override
	public void run() {
		if (PackageUtils.isPackageAvailable(launcher, packageName)) {
			final CustomDialog dialog = new CustomDialog(launcher);
			dialog.setTitle(R.string.welcome_dialog_title);
			dialog.setMessage(R.string.confirm_launch_msg);
			dialog.setPositiveButton(R.string.confirm);
			dialog.setNegativeButton(R.string.cancel);
			dialog.setDialogCallback(new ConfirmLaunchDialogListener(this, dialog));
			// Back presses and outside touches cannot close the dialog, so it ends only through
			// the confirm or cancel button.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			
			dialog.show();
		}
	}
}
