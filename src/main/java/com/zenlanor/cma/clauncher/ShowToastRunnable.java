/*
 * When run, shows a short toast with the out-of-size insertion message, using the launcher as
 * context.
 */
package com.zenlanor.cma.clauncher;

import android.widget.Toast;

final class ShowToastRunnable implements Runnable {
	final Launcher launcher;
	
	ShowToastRunnable(Launcher launcher) {
		this.launcher = launcher;
	}
	
	public void run() {
		Toast.makeText(launcher, R.string.insert_app_fail_reason_out_of_size, Toast.LENGTH_SHORT).show();
	}
}
