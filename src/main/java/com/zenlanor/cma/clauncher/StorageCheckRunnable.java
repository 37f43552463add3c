/*
 * Asks PermissionRequester for storage permission on behalf of the launcher, passing null as the
 * second argument.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.storage.PermissionRequester;

final class StorageCheckRunnable implements Runnable {
	final Launcher launcher;

	StorageCheckRunnable(Launcher launcher) {
		this.launcher = launcher;
	}

	public void run() {
		PermissionRequester.requestStoragePermission(launcher, null);
	}
}
