/*
 * Builds the rename dialog and holds the state its listeners share: the launcher and the text
 * field. createDialog must run before any listener fires, because the listeners read input.
 * dismiss closes the dialog and resets the launcher's dialog flag and selected item.
 */
package com.zenlanor.cma.clauncher;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.zenlanor.elegant.widget.CustomDialog;

final class RenameDialogHelper {
	final Launcher launcher;
	
	EditText input;
	
	private RenameDialogHelper(Launcher launcher) {
		this.launcher = launcher;
	}

	RenameDialogHelper(Launcher launcher, byte unused) {
		this(launcher);
	}
	
	final Dialog createDialog() {
		// The text field is kept in input so that RenameButtonListener and RenameShowListener can
		// read it.
		final View text = View.inflate(launcher, R.layout.dialog_rename_folder, null);
		input = (EditText) text.findViewById(R.id.rename_edittext);
		
		final CustomDialog dialog = new CustomDialog(launcher);
		dialog.setTitleText(launcher.getString(R.string.dialog_rename_title));
		dialog.setOnCancelListener(new RenameCancelListener(this));
		dialog.setDialogCallback(new RenameButtonListener(this));
		dialog.setCustomView(text);
		dialog.setOnShowListener(new RenameShowListener(this));
		dialog.setOnDismissListener(new RenameDismissListener(this));
		
		return dialog;
	}
	
	void dismiss() {
		// The confirm, cancel-button and cancel-event paths all end here, so selectedItem is null
		// after any of them.
		launcher.dismissDialog(2);
		launcher.dialogShowing = false;
		launcher.selectedItem = null;
	}
}
