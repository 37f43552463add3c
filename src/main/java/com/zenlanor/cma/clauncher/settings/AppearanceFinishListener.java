/*
 * Click listener that simply finishes the AppearanceActivity it was built with.
 */
package com.zenlanor.cma.clauncher.settings;

import android.view.View;

final class AppearanceFinishListener implements View.OnClickListener {
	final AppearanceActivity activity;

	AppearanceFinishListener(AppearanceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
