/*
 * Shows a short toast from the folder limit string, formatted with index and then count, using the
 * launcher as context.
 */
package com.zenlanor.cma.clauncher;

import android.widget.Toast;

final class ShowFormattedToastRunnable implements Runnable {
	final Launcher launcher;
	final int index;
	
	final int count;
	
	ShowFormattedToastRunnable(Launcher launcher, int index, int count) {
		this.launcher = launcher;
		this.index = index;
		
		this.count = count;
	}
	
	public void run() {
		Toast.makeText(launcher, launcher.getResources().getString(R.string.insert_folder_exceed_limit_reason, index, count), Toast.LENGTH_SHORT).show();
	}
}
