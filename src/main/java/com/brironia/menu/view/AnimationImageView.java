package com.brironia.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.brironia.menu.PressScaleEffect;

/**
 * 带动画的ImageView
 */
public class AnimationImageView extends ImageView {

	private PressScaleEffect pressEffect;

	public AnimationImageView(Context context) {
		super(context);

		initPressEffect();
	}

	public AnimationImageView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		initPressEffect();
	}

	public AnimationImageView(Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initPressEffect();
	}

	/**
	 * Called from every constructor so that pressEffect is set before drawableStateChanged runs
	 * on this instance.
	 */
	private void initPressEffect() {
		pressEffect = new PressScaleEffect(this);
	}

	@Override
	protected void drawableStateChanged() {
		// The press effect is told about the new state before the superclass applies the state to
		// its drawables.
		pressEffect.onStateChanged(this);
		super.drawableStateChanged();
	}
}
