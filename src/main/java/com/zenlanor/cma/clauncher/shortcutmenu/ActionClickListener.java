package com.zenlanor.cma.clauncher.shortcutmenu;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	/**
	 * The outer shortcut menu view.
	 */
	final ShortcutMenuView owner;

	/**
	 * The action id.
	 */
	private int actionId;

	/**
	 * constructor.
	 * 
	 * @param owner
	 *            the outer shortcut menu view
	 * @param id
	 *            the action id
	 */
	public ActionClickListener(ShortcutMenuView owner, int id) {
		this.owner = owner;
		this.actionId = id;
	}

	/**
	 * Acts only when isClickAvailable() returns false. The action id must equal one of the literal
	 * ids below; any other id does nothing.
	 */
	@Override
	public final void onClick(View v) {
		if (!owner.isClickAvailable()) {
			switch (actionId) {
			case 2131099661:
				owner.actionListener.onActionOne();
				break;
			case 2131099664:
				owner.actionListener.onActionTwo();
				break;
			case 2131099665:
				owner.actionListener.onActionThree();
				break;

			default:
				break;
			}

		}
	}
}
