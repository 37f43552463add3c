package com.zenlanor.cma.clauncher.shortcutmenu;

import android.support.v4.view.ViewPager;

/**
 * Listener for page change of the view pager.
 * 
 */
final class ShortcutPageChangeListener implements ViewPager.OnPageChangeListener {
	/**
	 * The outer view.
	 */
	final ShortcutMenuView owner;

	/**
	 * Constructs a listener.
	 * 
	 * @param owner
	 *            the owner view
	 */
	ShortcutPageChangeListener(ShortcutMenuView owner) {
		this.owner = owner;
	}

	/**
	 * Keeps the indicator and grid adapter in step with the pager. It also stores the page per tab
	 * so TabClickListener can return to it.
	 */
	@Override
	public final void onPageSelected(int position) {
		owner.selectIndex(position);
		owner.gridAdapter.setSelectedIndex(position);
		owner.tabPositions.put(owner.currentTabId, position);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

}
