/*
 * When run, scrolls the launcher's pager to the stored screen index, which lets a screen change be
 * posted for later.
 */
package com.zenlanor.cma.clauncher;

final class ScreenSwitchRunnable implements Runnable {
	final Launcher launcher;
	final int index;
	
	ScreenSwitchRunnable(Launcher launcher, int index) {
		this.launcher = launcher;
		this.index = index;
	}

	@Override
	public void run() {
		launcher.pager.scrollToScreen(index);
	}
}
