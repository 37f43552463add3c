package com.brironia.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.brironia.menu.AppInfo2;

/**
 * 带动画的RelativeLayout
 */
public class AnimationRelativeLayout extends RelativeLayout {

	private AppInfo2 appInfo;

	public AnimationRelativeLayout(Context context) {
		super(context);

		initAppInfo();
	}

	public AnimationRelativeLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		initAppInfo();
	}

	public AnimationRelativeLayout(Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initAppInfo();
	}

	/**
	 * Runs in every constructor, so appInfo is assigned before any later drawableStateChanged call
	 * on this layout.
	 */
	private void initAppInfo() {
		appInfo = new AppInfo2(this);
	}

	@Override
	protected void drawableStateChanged() {
		// AppInfo2 reacts to the state change first; the superclass then updates the drawables for
		// the new state.
		appInfo.onStateChanged(this);
		super.drawableStateChanged();
	}
}
