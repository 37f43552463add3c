/*
 * Hosts a vertical brightness slider with an icon that reflects how far the slider is set. init
 * inflates the layout, reads the current system brightness, sets the slider range to the helper's
 * maximum and picks the first icon; a listener built with this instance handles later slider
 * moves. syncProgress reloads the value from the system and shows 100 while automatic brightness
 * is on. updateIcon maps the slider position to one of three images.
 */
package com.brironia.menu.controller;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rennetec.lite.R;
import com.brironia.ActivityHelper;

public class BrightnessSeekBarController extends RelativeLayout 
{
	private VerticalSeekBar seekBar;
	private ImageView icon;
	Context context;
	ContentResolver resolver;
	/**
	 * Null until setAutoBrightnessController links it.
	 */
	AutoBrightnessController autoBrightnessController;
	
	public BrightnessSeekBarController(Context context) 
	{
		super(context);
		init(context);
	}

	public BrightnessSeekBarController(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init(context);
	}

	public BrightnessSeekBarController(Context context, AttributeSet attrs,int defStyle) 
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) 
	{
		this.context = context;
		
		View v = View.inflate(this.context, R.layout.ar, this);
		seekBar = (VerticalSeekBar) v.findViewById(R.id.gx);
		icon = (ImageView) v.findViewById(R.id.gw);

		resolver = context.getContentResolver();
		
		int brightness = ActivityHelper.getBrightness(resolver);
		// Max is set before progress, so a brightness above the default maximum is not clamped
		// when it is applied.
		seekBar.setMax(ActivityHelper.getMaxBrightness());
		if(brightness != seekBar.getProgress())
		{
			seekBar.setProgress(brightness);
		}
		updateIcon();
		
		// The listener is attached last, so the initial setProgress above does not reach it.
		seekBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));
	}

	public void setAutoBrightnessController(AutoBrightnessController controller)
	{
		autoBrightnessController = controller;
	}
	
	/**
	 * Sync the brightness value of screen
	 */
	public final void syncProgress()
	{
		int progress = ActivityHelper.getBrightness(resolver);
		// In automatic mode the slider shows a fixed 100, whatever the stored brightness is.
		if(ActivityHelper.getBrightnessMode(context) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
			progress = 100;
		seekBar.setProgress(progress);
	}
	
	final void updateIcon()
	{
		// Floats avoid integer division; with max 255 and progress 128 the ratio is about 0.50,
		// which selects the middle image.
		float maxTemp = seekBar.getMax();
		float progressTemp = seekBar.getProgress();
		
		// With a max of zero no ratio is computed and the icon is left unchanged.
		if(maxTemp > 0)
		{
			float value = progressTemp/maxTemp;
			
			// Above 0.6 gives the high image, above 0.3 up to 0.6 the middle one, and 0.3 or less,
			// including zero, the low one.
			if(value > 0.6F)
			{
				icon.setImageResource(R.drawable.bz);
				return;
			}
			else if(value > 0.3F)
			{
				icon.setImageResource(R.drawable.by);
				return;
			}
			else
			{
				icon.setImageResource(R.drawable.bx);
				return;
			}
		}
	}
}
