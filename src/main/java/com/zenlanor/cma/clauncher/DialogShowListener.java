/*
 * Marks the launcher as having a dialog on screen when a dialog is shown. DialogDismissListener
 * clears the same flag.
 */
package com.zenlanor.cma.clauncher;

import android.content.DialogInterface;

final class DialogShowListener implements DialogInterface.OnShowListener {
	final LauncherHolder holder;
	
	DialogShowListener(LauncherHolder holder) {
		this.holder = holder;
	}
	
	public void onShow(DialogInterface dialog) {
		holder.launcher.dialogShowing = true;
	}
}
