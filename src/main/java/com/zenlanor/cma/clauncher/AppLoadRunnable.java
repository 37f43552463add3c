/*
 * Runs Launcher.bindAppList with the parent callback's launcher and the given list, on whatever
 * thread starts it. AppLoadCallback starts it on a new thread.
 */
package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

final class AppLoadRunnable implements Runnable {
	final AppLoadCallback parent;
	final ArrayList list;
	
	AppLoadRunnable(AppLoadCallback parent, ArrayList list) {
		this.parent = parent;
		this.list = list;
	}
	
	public void run() {
		Launcher.bindAppList(parent.launcher, list);
	}
}
