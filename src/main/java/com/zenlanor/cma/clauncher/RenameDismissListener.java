/*
 * On any dismissal, including one that does not go through the helper, clears the launcher's
 * dialog flag and selected item.
 */
package com.zenlanor.cma.clauncher;

import android.content.DialogInterface;

final class RenameDismissListener implements DialogInterface.OnDismissListener {
	final RenameDialogHelper holder;
	
	RenameDismissListener(RenameDialogHelper holder) {
		this.holder = holder;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		holder.launcher.dialogShowing = false;
		holder.launcher.selectedItem = null;
	}
}
