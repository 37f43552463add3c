/*
 * Reloads launcher data on every broadcast it receives, whatever the action or extras. The byte
 * parameter only selects the package constructor over the private one.
 */
package com.zenlanor.cma.clauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ReloadReceiver extends BroadcastReceiver {
	final Launcher launcher;
	
	private ReloadReceiver(Launcher launcher) {
		this.launcher = launcher;
	}

	ReloadReceiver(Launcher launcher, byte unused) {
		this(launcher);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		launcher.reloadData();
	}
}
