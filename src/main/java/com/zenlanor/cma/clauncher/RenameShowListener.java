/*
 * When the rename dialog appears, sets the dialog flag, focuses the text field and asks the input
 * method to show the soft keyboard for it.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

final class RenameShowListener implements DialogInterface.OnShowListener {
	final RenameDialogHelper holder;
	
	RenameShowListener(RenameDialogHelper holder) {
		this.holder = holder;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		holder.launcher.dialogShowing = true;
		
		// Focus comes first so that the keyboard request targets the focused text field.
		holder.input.requestFocus();
		final InputMethodManager imm = (InputMethodManager) holder.launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.showSoftInput(holder.input, 0);
	}
}
