/*
 * Acts only when the shake ends, so the refused digits stay on screen while they shake and are
 * emptied only afterwards.
 */
package com.brironia.privacy;

import android.view.animation.Animation;

/**
 * Empties the PIN entry once the refused digits have been shaken.
 */
class ShakeAnimationListener implements Animation.AnimationListener {
	private final PrivacyPasswordActivity activity;

	ShakeAnimationListener(PrivacyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.clearInput();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
