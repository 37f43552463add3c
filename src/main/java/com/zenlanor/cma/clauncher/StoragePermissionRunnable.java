/*
 * When run, requests storage permission for the launcher through PermissionRequester, with null as
 * the second argument.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.storage.PermissionRequester;

final class StoragePermissionRunnable implements Runnable {
	final Launcher launcher;
	
	StoragePermissionRunnable(Launcher launcher) {
		this.launcher = launcher;
	}
	
	public void run() {
		PermissionRequester.requestStoragePermission(launcher, null);
	}
}
