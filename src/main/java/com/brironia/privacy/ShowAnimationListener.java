/*
 * Changes visibility at one point only; once set visible here, the view stays visible after the
 * animation ends or repeats.
 */
package com.brironia.privacy;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

/**
 * Makes the view visible as its showing animation starts (a gone view with an animation is still
 * drawn, which starts the animation).
 */
class ShowAnimationListener implements Animation.AnimationListener {
	private final View view;

	ShowAnimationListener(Activity activity, View view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// At start rather than end, so every frame of the showing animation can be seen.
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
