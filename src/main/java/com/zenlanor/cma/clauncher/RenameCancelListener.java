/*
 * Treats a canceled rename dialog, such as one closed with back, the same as the cancel button by
 * running the helper's dismiss.
 */
package com.zenlanor.cma.clauncher;

import android.content.DialogInterface;

final class RenameCancelListener implements DialogInterface.OnCancelListener {
	final RenameDialogHelper holder;
	
	RenameCancelListener(RenameDialogHelper holder) {
		this.holder = holder;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		holder.dismiss();
	}
}
