/*
 * When a dialog is dismissed, clears the launcher's dialog-showing flag, refreshes after a rename
 * and cancels any drag still in progress. DialogShowListener sets the same flag.
 */
package com.zenlanor.cma.clauncher;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
	final LauncherHolder holder;
	
	DialogDismissListener(LauncherHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		holder.launcher.dialogShowing = false;
		Launcher.refreshAfterRename(holder.launcher);
		
		// The drag controller may be null, so it is checked before the drag object is requested.
		final DragObject dragObject = holder.launcher.dragController == null ? null : holder.launcher.dragController.getDragObject();
		if (dragObject != null) {
			holder.launcher.dragController.cancelDrag();
		}
	}
}
