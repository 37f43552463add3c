/*
 * Value triple built by AppLister.listApps. Its final fields are set once in the constructor and
 * read directly, with no accessors.
 */
package com.brironia.privacy;

import android.graphics.drawable.Drawable;

import com.android.launcher3.AppInfo;

/**
 * One app of the hidden-apps list: its icon and label, and the launcher's entry, whose intent
 * starts it.
 */
public class AppEntry {
	public final Drawable drawable;
	public final CharSequence label;
	public final AppInfo info;

	public AppEntry(Drawable drawable, CharSequence label, AppInfo info) {
		this.drawable = drawable;
		this.label = label;
		this.info = info;
	}
}
