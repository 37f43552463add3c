/*
 * Draws a digital clock from per-digit images plus a date line, keeps both current from system
 * time broadcasts, and repaints them in the theme colour. Each of the four digits has a primary
 * and a pair ImageView. setTime splits the hour and minute into digits, compares them with the
 * last shown values, and calls flipDigit only for digits that changed, staggering their animations
 * left to right. A receiver registered while the view is attached drives ticks and theme changes.
 * Taps on the time go to ClockHelper.openClock, and taps on the date look for a calendar activity.
 */
package com.brironia.leftpage.layers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.synovan.R;
import com.brironia.ActivityHelper;
import com.brironia.leftpage.ClockHelper;

import java.util.Calendar;
import java.util.List;

public class TimeLayer extends LinearLayout implements View.OnClickListener {
	private final int staggerMs;
	private ImageView hourTensView;
	private ImageView minuteOnesView;
	private ImageView minuteTensPairView;
	private ImageView hourTensPairView;
	private TextView dateView;
	private int lastHourTens;
	private int lastHourOnes;
	private int lastMinuteTens;
	private ImageView hourOnesView;
	private ImageView colonView;
	private ImageView minuteTensView;
	private ImageView hourOnesPairView;
	/**
	 * The date text's original left padding, captured in onFinishInflate. setTime adds to this
	 * value rather than to the current padding, so the shift never accumulates.
	 */
	private int basePaddingLeft;
	private final int flipDurationMs;
	private int lastMinuteOnes;
	private ImageView minuteOnesPairView;
	/**
	 * Passed as animDuration on each time broadcast, so it is the delay between successive digit
	 * flips, not the flip length.
	 */
	private final int tickDurationMs;
	private TimeReceiver receiver;

	/**
	 * Listens for minute ticks, clock, zone and date changes, and the theme broadcast. Its filter
	 * is filled in the constructor so it is ready before registerReceiver reads it.
	 */
	private final class TimeReceiver extends BroadcastReceiver {
		IntentFilter filter = new IntentFilter();

		public TimeReceiver() {
			filter.addAction(Intent.ACTION_TIME_TICK);
			filter.addAction(Intent.ACTION_TIME_CHANGED);
			filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			filter.addAction(Intent.ACTION_DATE_CHANGED);
			filter.addAction("action_theme_changed");
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			if (Intent.ACTION_TIME_TICK.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action) 
					|| Intent.ACTION_TIMEZONE_CHANGED.equals(action) || Intent.ACTION_DATE_CHANGED.equals(action)) {
				// The clock is re-read on each broadcast rather than stepped by one minute, so a
				// manual time or zone change lands on the right digits.
				Calendar cal = Calendar.getInstance();
				int minute = cal.get(Calendar.MINUTE);
				setTime(cal.get(Calendar.HOUR_OF_DAY), minute, true, tickDurationMs);
				refreshDate();
			}
			if (action.equals("action_theme_changed")) {
				applyTheme();
			}
		}
	}

	public TimeLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// -1 never equals a digit from 0 to 9, so the first setTime treats every digit as changed.
		lastHourTens = -1;
		lastHourOnes = -1;
		lastMinuteTens = -1;
		lastMinuteOnes = -1;
		flipDurationMs = 400;
		staggerMs = 100;
		tickDurationMs = 250;
	}

	public TimeLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		lastHourTens = -1;
		lastHourOnes = -1;
		lastMinuteTens = -1;
		lastMinuteOnes = -1;
		flipDurationMs = 400;
		staggerMs = 100;
		tickDurationMs = 250;
	}

	public TimeLayer(Context context) {
		super(context);
		lastHourTens = -1;
		lastHourOnes = -1;
		lastMinuteTens = -1;
		lastMinuteOnes = -1;
		flipDurationMs = 400;
		staggerMs = 100;
		tickDurationMs = 250;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (receiver == null) {
			receiver = new TimeReceiver();
			try {
				getContext().registerReceiver(receiver, receiver.filter);
			} catch (Exception e) {}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (receiver != null) {
			try {
				getContext().unregisterReceiver(receiver);
			} catch (Exception e) {}
			receiver = null;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		dateView = (TextView) findViewById(R.id.date);
		// Read before setTime below, which rewrites the left padding from this value.
		basePaddingLeft = dateView.getPaddingLeft();
		hourTensView = (ImageView) findViewById(com.rennetec.lite.R.id.fd);
		hourTensPairView = (ImageView) findViewById(com.rennetec.lite.R.id.fa);
		hourOnesView = (ImageView) findViewById(com.rennetec.lite.R.id.m1);
		hourOnesPairView = (ImageView) findViewById(com.rennetec.lite.R.id.ly);
		minuteTensView = (ImageView) findViewById(com.rennetec.lite.R.id.o7);
		minuteTensPairView = (ImageView) findViewById(com.rennetec.lite.R.id.o4);
		minuteOnesView = (ImageView) findViewById(com.rennetec.lite.R.id.fw);
		minuteOnesPairView = (ImageView) findViewById(com.rennetec.lite.R.id.ft);
		colonView = (ImageView) findViewById(com.rennetec.lite.R.id.oc);
		Calendar cal = Calendar.getInstance();
		// The first fill is unanimated: with animate false, each digit image is set directly on
		// the visible view.
		setTime(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), false, 0);
		refreshDate();
		applyTheme();
		findViewById(com.brironia.R.id.time).setOnClickListener(this);
		dateView.setOnClickListener(this);
	}

	public final void refreshDate() {
		dateView.setText(ClockHelper.formatDate(getResources()));
	}

	private void applyTheme() {
		int color = ActivityHelper.getThemeColor();
		dateView.setTextColor(color);
		tintIcon(hourTensView, color);
		tintIcon(hourTensPairView, color);
		tintIcon(hourOnesView, color);
		tintIcon(hourOnesPairView, color);
		tintIcon(minuteTensView, color);
		tintIcon(minuteTensPairView, color);
		tintIcon(minuteOnesView, color);
		tintIcon(minuteOnesPairView, color);
		tintIcon(colonView, color);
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

	// Each digit has two stacked views; the visible one slides out while the other slides in with the new digit.
	private void flipDigit(ImageView primary, ImageView pair, int resId, boolean animate, long startOffset) {
		ImageView incoming;
		ImageView outgoing;
		// Whichever view of the pair is visible is the one to replace. The visibility swap at the
		// end of the animated path keeps one view visible and the other invisible.
		if (primary.getVisibility() == View.VISIBLE) {
			incoming = pair;
			outgoing = primary;
		} else {
			incoming = primary;
			outgoing = pair;
		}
		// Without animation the visible view simply gets the new image and nothing is swapped.
		if (!animate) {
			outgoing.setImageResource(resId);
			return;
		}
		// If decoding runs out of memory, the incoming view keeps its previous image and the flip
		// still plays.
		try {
			incoming.setImageResource(resId);
		} catch (OutOfMemoryError e) {}
		// Clearing first stops a flip still running from a quick earlier change.
		incoming.clearAnimation();
		outgoing.clearAnimation();
		AnimationSet outAnim = new AnimationSet(true);
		// Slides the outgoing digit down by its own height while fading it out, over
		// flipDurationMs (400 ms) after the shared start offset.
		TranslateAnimation slideDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		slideDown.setAnimationListener(new HideOnEndListener(this, outgoing));
		outAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		outAnim.addAnimation(fadeOut);
		outAnim.addAnimation(slideDown);
		outAnim.setStartOffset(startOffset);
		outAnim.setFillAfter(false);
		outAnim.setDuration(flipDurationMs);
		// The incoming digit starts one height above its place and drops into it, with
		// EaseInterpolator shaping the motion.
		TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		slideIn.setStartOffset(startOffset);
		slideIn.setFillAfter(false);
		slideIn.setDuration(flipDurationMs);
		slideIn.setInterpolator(new EaseInterpolator());
		slideIn.setAnimationListener(new DigitFlipListener(this, incoming));
		incoming.startAnimation(slideIn);
		outgoing.startAnimation(outAnim);
		// Visibility switches at once while the animations run, so the next call sees the new
		// digit as the visible one.
		outgoing.setVisibility(View.INVISIBLE);
		incoming.setVisibility(View.VISIBLE);
	}

	/**
	 * Example with animDuration 250, going from 12:59 to 13:00: hour tens stays 1 and is skipped.
	 * Hour ones (2 to 3) flips at offset 0, minute tens (5 to 0) at 250, and minute ones (9 to 0)
	 * at 500.
	 */
	private void setTime(int hour, int minute, boolean animate, int animDuration) {
		// In 12-hour mode, 0 becomes 12 and 13 to 23 become 1 to 11, while 12 stays 12.
		if (!DateFormat.is24HourFormat(getContext())) {
			if (hour == 0) {
				hour += 12;
			} else if (hour > 12) {
				hour -= 12;
			}
		}
		int hourTens = hour / 10;
		int hourOnes = hour % 10;
		int minuteTens = minute / 10;
		int minuteOnes = minute % 10;
		// A duration of 0 turns animation off even when animate is true.
		boolean withAnimation = animate && animDuration > 0;
		int offset = 0;
		if (hourTens != lastHourTens) {
			lastHourTens = hourTens;
			// Hour tens always starts at offset 0. Each digit that flips adds animDuration, so the
			// next changed digit starts after it, and unchanged digits add nothing.
			flipDigit(hourTensView, hourTensPairView, ClockHelper.digitRes(lastHourTens), withAnimation, 0);
			offset = offset + animDuration;
		}
		if (hourOnes != lastHourOnes) {
			lastHourOnes = hourOnes;
			if (!withAnimation) {
				flipDigit(hourOnesView, hourOnesPairView, ClockHelper.digitRes(lastHourOnes), false, 0);
			} else {
				flipDigit(hourOnesView, hourOnesPairView, ClockHelper.digitRes(lastHourOnes), true, offset);
			}
			offset = offset + animDuration;
		}
		if (minuteTens != lastMinuteTens) {
			lastMinuteTens = minuteTens;
			if (!withAnimation) {
				flipDigit(minuteTensView, minuteTensPairView, ClockHelper.digitRes(lastMinuteTens), false, 0);
			} else {
				flipDigit(minuteTensView, minuteTensPairView, ClockHelper.digitRes(lastMinuteTens), true, offset);
			}
			offset = offset + animDuration;
		}
		if (minuteOnes != lastMinuteOnes) {
			lastMinuteOnes = minuteOnes;
			if (!withAnimation) {
				flipDigit(minuteOnesView, minuteOnesPairView, ClockHelper.digitRes(lastMinuteOnes), false, 0);
			} else {
				flipDigit(minuteOnesView, minuteOnesPairView, ClockHelper.digitRes(lastMinuteOnes), true, offset);
			}
		}
		// Shifts the date text 4 px right whenever the hour's tens digit is 1.
		if (lastHourTens == 1) {
			dateView.setPadding(basePaddingLeft + 4, dateView.getPaddingTop(), dateView.getPaddingRight(), dateView.getPaddingBottom());
		} else {
			dateView.setPadding(basePaddingLeft, dateView.getPaddingTop(), dateView.getPaddingRight(), dateView.getPaddingBottom());
		}
		// The colon image depends on its neighbours: j0 when only the hour ones digit is 1, j2
		// when only the minute tens digit is 1, and iz when both or neither are.
		if (lastHourOnes == 1) {
			if (lastMinuteTens != 1) {
				colonView.setImageResource(com.rennetec.lite.R.drawable.j0);
				return;
			}
		} else if (lastMinuteTens == 1) {
			colonView.setImageResource(com.rennetec.lite.R.drawable.j2);
			return;
		}
		colonView.setImageResource(com.rennetec.lite.R.drawable.iz);
	}

	// Transparent and white mean "no tint".
	private static boolean isValidColor(int color) {
		return color != android.graphics.Color.TRANSPARENT && color != android.graphics.Color.WHITE;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.date) {
			Context context = getContext();
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setDataAndType(Uri.parse("content://com.android.calendar:9527"), "time/epoch");
			List<ResolveInfo> resolved = context.getPackageManager().queryIntentActivities(intent, 0);
			if (!resolved.isEmpty()) {
				int index = 0;
				while (index < resolved.size()) {
					PackageManager pm = context.getPackageManager();
					try {
						context.startActivity(pm.getLaunchIntentForPackage(resolved.get(index).activityInfo.packageName));
						return;
					} catch (Exception e) {
						index++;
					}
				}
				return;
			}
			return;
		} else if (id == com.brironia.R.id.time) {
			ClockHelper.openClock(getContext());
		}
	}

	// Overshoots past the end, then settles back.
	private final class EaseInterpolator implements Interpolator {
		@Override
		public final float getInterpolation(float x) {
			// Sample values: 0.3 gives 0.6, 0.6 peaks at 1.2, 0.85 falls to 0.85, and from there
			// the output equals x, reaching 1.0 at the end.
			if (x <= 0.6f) {
				return 2.0f * x;
			} else if (x <= 0.85f) {
				return 1.2f - (1.4f * (x - 0.6f));
			} else {
				return (1.0f * (x - 0.85f)) + 0.85f;
			}
		}
	}

}
