/*
 * Handles the buttons of the launch confirmation dialog that ConfirmLaunchDialogRunnable builds.
 * Both buttons dismiss the dialog, and confirm also starts the package's launch activity.
 */
package com.zenlanor.cma.clauncher;

import android.content.Intent;

import com.zenlanor.cma.storage.ActivityStarter;
import com.zenlanor.elegant.widget.CustomDialog;
import com.zenlanor.elegant.widget.DialogCallback;

final class ConfirmLaunchDialogListener implements DialogCallback {
	final ConfirmLaunchDialogRunnable parent;
	final CustomDialog dialog;
	
	ConfirmLaunchDialogListener(ConfirmLaunchDialogRunnable parent, CustomDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onConfirm() {
		dialog.dismiss();
		
		// The launch intent is looked up at click time from the package name held by the parent
		// runnable, then handed to ActivityStarter.
		Intent intent = parent.launcher.getPackageManager().getLaunchIntentForPackage(parent.packageName);
		ActivityStarter.startActivity(parent.launcher, intent);
	}
	
	@Override
	public void onCancel() {
		dialog.dismiss();
	}
}
