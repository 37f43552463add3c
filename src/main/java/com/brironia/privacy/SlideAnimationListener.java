/*
 * Built on the animator adapter, so every callback but the end one does nothing; the entry is
 * emptied only when the slide-out finishes.
 */
package com.brironia.privacy;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Empties the PIN entry once the entered digits have slid out, before the next entry slides in.
 */
class SlideAnimationListener extends AnimatorListenerAdapter {
	private final PrivacyPasswordActivity activity;

	SlideAnimationListener(PrivacyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.clearInput();
	}
}
