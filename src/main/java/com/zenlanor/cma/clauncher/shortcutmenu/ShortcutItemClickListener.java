package com.zenlanor.cma.clauncher.shortcutmenu;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.LockScreenController;

/**
 * Listener for grid item click action.
 * 
 */
final class ShortcutItemClickListener implements View.OnClickListener {
	/**
	 * The outer view.
	 */
	final ShortcutMenuView owner;

	/**
	 * The clicked shortcut item.
	 */
	private ShortcutTag item;

	/**
	 * Constructs a click listener.
	 * 
	 * @param owner
	 *            the owner view
	 * @param item
	 *            the clicked shortcut item
	 */
	ShortcutItemClickListener(ShortcutMenuView owner, ShortcutTag item) {
		this.owner = owner;
		this.item = item;
	}

	/**
	 * Ignored while an auto-scroll is running, and for items with no key.
	 */
	@Override
	public final void onClick(View v) {
		if (owner.autoScrolling) {
			return;
		}
		if (v instanceof TextView && item != null && !TextUtils.isEmpty(item.key)) {
			// The new view is scaled down with its label. The previous view goes back to its
			// default label. owner.selectedView must be non-null here.
			if (owner.selectedView != v) {
				owner.scaleDown((TextView) v, item.label);
				Object tag = owner.selectedView.getTag();
				if (tag != null && tag instanceof ShortcutTag) {
					ShortcutTag previous = (ShortcutTag) owner.selectedView.getTag();
					owner.scaleDown(owner.selectedView, previous.defaultLabel);
				}
				owner.selectedView = (TextView) v;
				LockScreenController.getInstance().setSelectedTag(item.key);
			}

			// Runs even when the same view is clicked again.
			owner.handler.post(new AutoScrollTask(owner));
		}
	}
}
