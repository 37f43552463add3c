/*
 * Only finishes the activity, returning to whatever screen lies beneath it.
 */
package com.brironia.settings;

import android.view.View;

/**
 * Closes the icon custom screen on click.
 */
final class IconCustomBackListener implements View.OnClickListener {
	final IconCustomActivity activity;

	IconCustomBackListener(IconCustomActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
