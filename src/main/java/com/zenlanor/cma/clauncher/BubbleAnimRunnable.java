/*
 * Posts a BubbleUpdateRunnable to the launcher's handler, so the bubble update runs on that
 * handler's thread whichever thread runs this.
 */
package com.zenlanor.cma.clauncher;

final class BubbleAnimRunnable implements Runnable {

	final LauncherHolder holder;
	final ShortcutInfo item;
	final BubbleTextView view;
	
	BubbleAnimRunnable(LauncherHolder holder, ShortcutInfo item, BubbleTextView view) {
		this.holder = holder;
		this.item = item;
		this.view = view;
	}
	
	@Override
	public void run() {
		holder.launcher.handler.post(new BubbleUpdateRunnable(this));
	}
}
