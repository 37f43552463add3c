/*
 * A named thread whose only work is Launcher.readLaunchInfo, which fills the given LaunchInfo for
 * the launcher off the starting thread.
 */
package com.zenlanor.cma.clauncher;

final class ConfigLoadThread extends Thread {
	final Launcher launcher;
	final LaunchInfo info;
	
	ConfigLoadThread(Launcher launcher, String name, LaunchInfo info) {
		super(name);
		
		this.launcher = launcher;
		this.info = info;
	}
	
	public void run() {
		Launcher.readLaunchInfo(launcher, info);
	}
}
