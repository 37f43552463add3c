/*
 * Handles the rename dialog's buttons. Confirm with a non-empty title writes the title to the
 * selected item, saves the item, and refreshes the workspace or the folder view. Both buttons end
 * by dismissing through the helper, which clears the selected item.
 */
package com.zenlanor.cma.clauncher;

import android.text.TextUtils;

import com.zenlanor.elegant.widget.DialogCallback;

final class RenameButtonListener implements DialogCallback {
	
	final RenameDialogHelper holder;
	
	RenameButtonListener(RenameDialogHelper holder) {
		this.holder = holder;
	}

	@Override
	public void onConfirm() {
		final String title = holder.input.getText().toString();
        // An empty title skips the save and the refresh, but the dialog is still dismissed.
        if (!TextUtils.isEmpty(title)) {
        	// Use the current copy of the selected item from the item map
        	holder.launcher.selectedItem = Launcher.itemMap.get(holder.launcher.selectedItem.id);
            holder.launcher.selectedItem.title = title;
            ItemWriter.save(holder.launcher, holder.launcher.selectedItem);
            if (holder.launcher.folderOpen) {
            	holder.launcher.workspace.refreshItem(holder.launcher, false);
        	} else {
        		// With no folder open, the pager is asked for the item's view. If none is found,
        		// the folder icon and the workspace are refreshed; otherwise only the folder view
        		// is laid out again.
        		FolderIcon folder = (FolderIcon) holder.launcher.pager.getViewFor(holder.launcher.selectedItem);
        		
                if (folder == null) {
                	Launcher.refreshFolderIcon(holder.launcher);
                	holder.launcher.workspace.refreshItem(holder.launcher, false);
                } else {
                	holder.launcher.getFolderView().requestLayout();
                }
        	}
        }
        
        // dismiss sets selectedItem to null, so it has to run after the item is saved.
        holder.dismiss();
	}

	@Override
	public void onCancel() {
		holder.dismiss();
	}
}
