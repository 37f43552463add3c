/*
 * Switches the shortcut menu between its two tabs. A click on a new tab marks it selected and
 * swaps the pager adapter. It then restores the page saved for that tab in tabPositions and slides
 * the indicator under the tab.
 */
package com.zenlanor.cma.clauncher.shortcutmenu;

import android.animation.ObjectAnimator;
import android.view.View;

final class TabClickListener implements View.OnClickListener {
	/**
	 * The outer shortcut menu view.
	 */
	final ShortcutMenuView owner;

	TabClickListener(ShortcutMenuView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		int newId = v.getId();
		// Repeated clicks on the current tab do nothing, so the pager keeps its adapter and page.
		if (newId == owner.currentTabId) {
			return;
		}
		owner.currentTabId = newId;
		// The indicator moves to x equal to the tab width for the second tab, for example 180 px,
		// and to 0 for the first.
		int left = v.getWidth();
		int count;
		int currentPosition = 0;
		switch (newId) {
		case R.id.appearance:
			owner.tabOne.setSelected(true);
			owner.tabTwo.setSelected(false);
			owner.pager.setAdapter(owner.shortcutAdapter);
			count = owner.shortcutAdapter.getCount();
			owner.maxPosition = count - 1;
			left = 0;
			break;
		case R.id.settings:
			owner.tabOne.setSelected(false);
			owner.tabTwo.setSelected(true);
			owner.pager.setAdapter(owner.appAdapter);
			count = owner.appAdapter.getCount();
			owner.maxPosition = count - 1;
			break;

		default:
			return;
		}
		// A tab with no saved page starts at page 0.
		if(owner.tabPositions.get(newId) != null){
			currentPosition = owner.tabPositions.get(newId);
		}
		owner.gridAdapter.setPageState(count, currentPosition);
		// Restore the page last shown for this tab
		owner.pager.setCurrentItem(currentPosition);
		owner.selectIndex(currentPosition);
		ObjectAnimator animator = ObjectAnimator.ofFloat(owner.indicator, "translationX", owner.indicator.getTranslationX(), left);
		animator.setDuration(200).start();
	}
}
