/*
 * Eases animation progress out exponentially as 1 - 2^(-10·input), so 0 maps to 0 and 0.5 maps to
 * about 0.97.
 */
package com.zenlanor.cma.anim.interpolator;

import android.view.animation.Interpolator;

/**
 * Exponential ease-out curve.
 */
public final class ExponentialOutInterpolator implements Interpolator {

	@Override
	public final float getInterpolation(final float input) {
		// The formula alone gives about 0.999 at input 1, so the end value is pinned to exactly 1.
		return (input == 1.0f) ? 1.0f : (-(float)Math.pow(2, -10 * input) + 1);
	}

}
