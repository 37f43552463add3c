/*
 * Provides a seek bar drawn and driven vertically on top of AbsSeekBar. onDraw rotates the canvas,
 * onSizeChanged swaps width and height for the superclass, touch Y positions map to progress with
 * the top giving the maximum, and D-pad keys are remapped. A single SeekBarListener is told about
 * every setProgress and about each touch start. initBrightValue starts true and is cleared by the
 * first touch update.
 */
package com.brironia.menu.controller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AbsSeekBar;

public class VerticalSeekBar extends AbsSeekBar {

	private Drawable thumb;
	private int width;
	private int height;
	private SeekBarListener listener;
	// If the first time to get the brightness
	private boolean initBrightValue = true;

	public VerticalSeekBar(Context context) {
		this(context, null);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Zero padding makes the drawable height in updateProgress equal the full view height.
		setPadding(0, 0, 0, 0);
	}

	/**
	 * Replaces any earlier listener; only one is held.
	 */
	public void setOnSeekBarChangeListener(SeekBarListener listener) {
		this.listener = listener;
	}

	/**
	 * Rotate the canvas so the bar is drawn vertically
	 */

	protected void onDraw(Canvas c) {

		// Rotating by -90 and shifting by -height maps bar x to screen y = height - x, so progress
		// 0 sits at the bottom and the maximum at the top.
		c.rotate(-90);
		c.translate(-height, 0);

		super.onDraw(c);
	}

	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// Sizes are taken straight from the specs, whatever their mode.
		height = MeasureSpec.getSize(heightMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	public void setThumb(Drawable thumb) {
		this.thumb = thumb;
		super.setThumb(thumb);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passes h and w swapped, so the superclass lays out the track along the view's height.
		super.onSizeChanged(h, w, oldw, oldh);
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			if (listener != null)
				listener.onTouchStart();
			updateProgress(event);
			break;
		case MotionEvent.ACTION_MOVE:
			updateProgress(event);
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Falls through into CANCEL, so the final position is applied while still pressed, and
			// pressed is cleared afterwards.
			updateProgress(event);
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			break;
		}
		// Every event is reported as handled while enabled, including unlisted actions.
		return true;
	}

	/**
	 * MOTIONEVENT takes effect
	 * 
	 * @param event
	 */
	private void updateProgress(MotionEvent event) {
		int mHeight = this.getHeight();
		int mDrawHeight = mHeight - this.getPaddingBottom()
				- this.getPaddingTop();
		int eventY = (int) event.getY();
		float progress = 0;
		// Example: height 200, no padding, max 15, touch at y=50 gives 0.25, then (1-0.25)*15 =
		// 11.25, stored as 11. Below the bottom gives 0, above the top gives 15.
		if (eventY > mHeight - this.getPaddingBottom()) {
			progress = 1.0f;
		} else if (eventY < this.getPaddingTop()) {
			progress = 0.0f;
		} else {
			progress = ((float) eventY) / mDrawHeight;
		}
		setProgress((int) ((1.0f - progress) * this.getMax()));
		initBrightValue = false;
	}

	public boolean getInitBrightValue() {
		return initBrightValue;
	}
	public void setInitBrightValue(boolean b) {
		initBrightValue = b;
	}

	public interface SeekBarListener {
		void onProgressChanged(int progress, boolean fromUser);

		void onTouchStart();
	}


	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Calling the size hook again with the current size makes the superclass reposition the
		// thumb for the new progress, using the swapped dimensions.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
		if (listener != null)
			listener.onProgressChanged(progress, isPressed());
	}

	// Rotate D-pad directions to match the vertical orientation
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down events are remapped and dispatched; every other action returns false. The
		// new KeyEvent keeps the key code but no repeat count or meta state.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			KeyEvent metaEvent;
			switch (event.getKeyCode()) {
			// UP becomes RIGHT and DOWN becomes LEFT, matching the rotated drawing, in which the
			// bar's right end is at the top.
			case KeyEvent.KEYCODE_DPAD_UP:
				metaEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DPAD_RIGHT);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				metaEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DPAD_UP);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				metaEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DPAD_LEFT);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				metaEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DPAD_DOWN);
				break;
			default:
				metaEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
						event.getKeyCode());
			}
			return metaEvent.dispatch(this);
		}
		return false;
	}
}
