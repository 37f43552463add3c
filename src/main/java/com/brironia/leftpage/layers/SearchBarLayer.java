/*
 * Shows a search bar whose title, two icons and background take their colour from
 * ActivityHelper.getThemeColor(). The child views are looked up once inflation ends, and the
 * colour is applied then. It is applied again whenever an "action_theme_changed" broadcast arrives
 * while the view is attached. The receiver is registered on attach and unregistered on detach, so
 * theme updates reach the bar only while it is attached to a window.
 */
package com.brironia.leftpage.layers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennetec.lite.R;
import com.brironia.ActivityHelper;

public class SearchBarLayer extends RelativeLayout {
	private TextView titleView;
	private ImageView searchIcon;
	private ImageView menuIcon;
	private ThemeReceiver themeReceiver;

	public SearchBarLayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SearchBarLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchBarLayer(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The children are looked up before anything else because applyTheme, called last here,
		// reads these fields.
		searchIcon = (ImageView) findViewById(R.id.lv);
		menuIcon = (ImageView) findViewById(R.id.lq);
		titleView = (TextView) findViewById(R.id.lk);
		setOnClickListener(new SearchBarClickListener(this));
		applyTheme();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The null check stops a second attach from registering another receiver. A failed
		// registration is ignored and leaves the field set, so registration is not retried until a
		// detach clears it.
		if (themeReceiver == null) {
			themeReceiver = new ThemeReceiver();
			try {
				getContext().registerReceiver(themeReceiver, themeReceiver.filter);
			} catch (Exception e) { }
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (themeReceiver != null) {
			try {
				getContext().unregisterReceiver(themeReceiver);
			} catch (Exception e) { }
			// Clearing the field lets the next attach register a fresh receiver.
			themeReceiver = null;
		}
	}

	private void applyTheme() {
		int color = ActivityHelper.getThemeColor();
		titleView.setTextColor(color);
		tintIcon(searchIcon, color);
		tintIcon(menuIcon, color);
		// The background is multiplied by the colour in every case, unlike the icons, which drop
		// their filter for white or transparent.
		Drawable bg = getResources().getDrawable(R.drawable.d5);
		bg.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		setBackgroundDrawable(bg);
	}

	private static void tintIcon(ImageView view, int color) {
		if (view != null) {
			if (isValidColor(color)) {
				view.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
			} else {
				view.clearColorFilter();
			}
		}
	}

	// Transparent and white mean "no tint".
	private static boolean isValidColor(int color) {
		return color != Color.TRANSPARENT && color != Color.WHITE;
	}

	private final class ThemeReceiver extends BroadcastReceiver {
		IntentFilter filter = new IntentFilter();
		
		public ThemeReceiver() {
			filter.addAction("action_theme_changed");
		}
		
		@Override
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("action_theme_changed")) {
				applyTheme();
			}
		}
	}
}
