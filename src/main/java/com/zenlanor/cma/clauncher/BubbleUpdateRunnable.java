/*
 * Rebinds the parent's shortcut item to the launcher's current screen and then applies the item to
 * the bubble view. The current screen is read afresh for each of the two calls.
 */
package com.zenlanor.cma.clauncher;

final class BubbleUpdateRunnable implements Runnable {
	final BubbleAnimRunnable parent;
	
	BubbleUpdateRunnable(BubbleAnimRunnable parent) {
		this.parent = parent;
	}
	
	public void run() {
		parent.item.bindTo(parent.holder.launcher, parent.holder.launcher.getCurrentScreen());
		parent.view.applyItem(parent.item, parent.holder.launcher.getCurrentScreen());
	}
}
