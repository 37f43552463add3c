/*
 * Acts only when the animation ends: the view stays laid out and drawn for every frame of the
 * hiding animation.
 */
package com.brironia.privacy;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

/**
 * Removes the view from the screen when its hiding animation ends.
 */
class HideAnimationListener implements Animation.AnimationListener {
	private final View view;

	HideAnimationListener(Activity activity, View view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the view also gives up its space, and it stays hidden
		// until something sets it visible again.
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
