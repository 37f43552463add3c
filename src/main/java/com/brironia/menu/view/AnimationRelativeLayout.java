package com.brironia.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.brironia.menu.PressScaleEffect;

/**
 * 带动画的RelativeLayout
 */
public class AnimationRelativeLayout extends RelativeLayout {

	private PressScaleEffect pressEffect;

	public AnimationRelativeLayout(Context context) {
		super(context);

		initPressEffect();
	}

	public AnimationRelativeLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		initPressEffect();
	}

	public AnimationRelativeLayout(Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initPressEffect();
	}

	/**
	 * Runs in every constructor, so pressEffect is assigned before any later drawableStateChanged
	 * call on this layout.
	 */
	private void initPressEffect() {
		pressEffect = new PressScaleEffect(this);
	}

	@Override
	protected void drawableStateChanged() {
		// The press effect reacts to the state change first; the superclass then updates the
		// drawables for the new state.
		pressEffect.onStateChanged(this);
		super.drawableStateChanged();
	}
}
