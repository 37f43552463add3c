package com.zenlanor.cma.clauncher.shortcutmenu;

/**
 * Task for auto scroll a grid view.
 * 
 */
final class AutoScrollTask implements Runnable {
	/**
	 * The outer view.
	 */
	final ShortcutMenuView owner;

	/**
	 * Constructs an auto scroll task.
	 * 
	 * @param owner
	 *            the owner view
	 */
	AutoScrollTask(ShortcutMenuView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.grid.getCurrentGrid() == null) {
			return;
		}
		owner.grid.getCurrentGrid().cancelScroll();
		int position = owner.grid.getCurrentGrid().getCurrentPosition();
		int count = owner.grid.getCurrentGrid().getChildCount();
		// Blocks item clicks until the follow-up runnable runs 550 ms later with the starting
		// position.
		owner.autoScrolling = true;
		if (position != (count - 1)) {
			owner.grid.getCurrentGrid().setCurrentItem(position + 1);
		} else {
			owner.grid.getCurrentGrid().setCurrentItem(position - 1);
		}
		owner.handler.postDelayed(new AutoScrollRunnable(this, position), 550);
	}
}
