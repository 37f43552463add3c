package com.zenlanor.cma.clauncher.shortcutmenu;

import android.view.View;

/**
 * Listener for the previous and next arrows.
 * 
 */
final class PagerArrowListener implements View.OnClickListener {
	/**
	 * The outer view.
	 */
	final ShortcutMenuView owner;

	/**
	 * Constructs an arrow listener.
	 * 
	 * @param owner
	 *            the owner view
	 */
	PagerArrowListener(ShortcutMenuView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Next is not bounded here; ViewPager keeps the index within its pages. Previous stops at
		// page 0.
		int currentIndex = owner.pager.getCurrentItem();
		switch (v.getId()) {
		case R.id.arrow_next:
			owner.pager.setCurrentItem(currentIndex + 1, true);
			break;
		case R.id.arrow_prev:
			if (currentIndex > 0) {
				owner.pager.setCurrentItem(currentIndex - 1, true);
			}
			break;

		default:
			break;
		}
	}
}
