package com.brironia.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.brironia.menu.AppInfo2;

/**
 * 带动画的ImageView
 */
public class AnimationImageView extends ImageView {

	private AppInfo2 appInfo;

	public AnimationImageView(Context context) {
		super(context);

		initAppInfo();
	}

	public AnimationImageView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		initAppInfo();
	}

	public AnimationImageView(Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initAppInfo();
	}

	/**
	 * Called from every constructor so that appInfo is set before drawableStateChanged runs on
	 * this instance.
	 */
	private void initAppInfo() {
		appInfo = new AppInfo2(this);
	}

	@Override
	protected void drawableStateChanged() {
		// AppInfo2 is told about the new state before the superclass applies the state to its
		// drawables.
		appInfo.onStateChanged(this);
		super.drawableStateChanged();
	}
}
