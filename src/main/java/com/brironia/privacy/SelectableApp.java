/*
 * Holds one launchable entry and never changes after construction; icon and label play no part
 * when sets or lists compare entries.
 */
package com.brironia.privacy;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

/**
 * One app in the hidden-apps chooser. Two are equal when they start the same component.
 */
public class SelectableApp {
	public final ComponentName component;
	public final Drawable icon;
	public final CharSequence label;

	public SelectableApp(ComponentName component, Drawable icon, CharSequence label) {
		this.component = component;
		this.icon = icon;
		this.label = label;
	}

	@Override
	public boolean equals(Object o) {
		// Uses instanceof, so a subclass with the same component is equal too; a null argument
		// gives false.
		return o instanceof SelectableApp && component.equals(((SelectableApp) o).component);
	}

	@Override
	public int hashCode() {
		return component.hashCode();
	}
}
