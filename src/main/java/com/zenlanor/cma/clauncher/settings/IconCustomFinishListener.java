package com.zenlanor.cma.clauncher.settings;

import android.view.View;

/**
 * Closes the icon custom screen on click.
 */
final class IconCustomFinishListener implements View.OnClickListener {
	final IconCustomActivity activity;

	IconCustomFinishListener(IconCustomActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
