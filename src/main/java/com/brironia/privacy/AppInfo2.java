package com.brironia.privacy;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

/**
 * One app in the hidden-apps chooser. Two are equal when they start the same component.
 */
public class AppInfo2 {
	public final ComponentName component;
	public final Drawable icon;
	public final CharSequence label;

	public AppInfo2(ComponentName component, Drawable icon, CharSequence label) {
		this.component = component;
		this.icon = icon;
		this.label = label;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof AppInfo2 && component.equals(((AppInfo2) o).component);
	}

	@Override
	public int hashCode() {
		return component.hashCode();
	}
}
