package com.zenlanor.cma.clauncher.shortcutmenu;

import android.content.ComponentName;
import android.view.View;

import com.zenlanor.cma.clauncher.ShortcutHandler;

final class LaunchClickListener implements View.OnClickListener {
	/**
	 * The outer shortcut menu view.
	 */
	final ShortcutMenuView owner;

	/**
	 * The class to start activity.
	 */
	private Class<?> targetClass;

	/**
	 * constructor.
	 * 
	 * @param owner
	 *            the outer shortcut menu view
	 * @param target
	 *            the class to start activity
	 */
	public LaunchClickListener(ShortcutMenuView owner, Class<?> target) {
		this.owner = owner;
		targetClass = target;
	}

	@Override
	public final void onClick(View view) {
		// ShortcutHandler subclasses are launched by class name. Other classes are launched as a
		// component in the owner's context. Any failure is only logged.
		try {
			if (ShortcutHandler.class.isAssignableFrom(targetClass)) {
				owner.grid.launch(targetClass.getName(), view);
			} else {
				ComponentName component = new ComponentName(owner.context, targetClass);
				owner.grid.launch(component, view, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
