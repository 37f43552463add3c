/*
 * Shows automatic screen brightness as an inflated tile whose background and icon switch between
 * two drawable pairs. toggleAutoBrightness flips the system brightness mode between manual and
 * automatic. updateStatus redraws the tile and, if a slider was linked through
 * setBrightnessSeekBarController, resyncs that slider. An inner receiver for a custom brightness
 * action is registered on attach and removed on detach, so changes made outside this tile also
 * refresh it.
 */
package com.brironia.menu.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.rennetec.lite.R;
import com.brironia.ActivityHelper;
import com.brironia.menu.view.AnimationRelativeLayout;

public class AutoBrightnessController extends AnimationRelativeLayout
{
	private AutoBrightnessReceiver receiver;
	/**
	 * Optional link to the slider; while it is null, status updates skip the slider.
	 */
	private BrightnessSeekBarController seekBarController;
	private ImageView icon;
	Context context;
	
	public AutoBrightnessController(Context context) 
	{
		super(context);
		init(context);
	}

	public AutoBrightnessController(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init(context);
	}

	public AutoBrightnessController(Context context, AttributeSet attrs,int defStyle) 
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) 
	{
		this.context = context;
		
		// Inflates into this layout, so the returned view is this one and the icon is found among
		// the inflated children.
		View v = View.inflate(context, R.layout.as, this);
		icon = (ImageView) v.findViewById(R.id.gw);
		
		this.setOnClickListener(new AutoBrightnessClickListener(this));
	}
	
	/**
	 * Sets resources directly, which redraws the view without an explicit invalidate.
	 */
	private void setStatus(boolean enable)
	{
		if(enable)
		{
			this.setBackgroundResource(R.drawable.c6);
			icon.setImageResource(R.drawable.hd);
		}
		else
		{
			this.setBackgroundResource(R.drawable.bw);
			icon.setImageResource(R.drawable.hc);
		}
	}
	
	/**
	 * update the status of the Auto Brightness
	 */
	public final void updateStatus() 
	{
		// Any mode other than manual counts as automatic.
		boolean enable = ActivityHelper.getBrightnessMode(context) != Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
    	this.setStatus(enable);
    	// Resyncing here makes the slider show 100 in automatic mode and the stored value in
    	// manual mode, through syncProgress.
    	if(seekBarController != null)
    	{
    		seekBarController.syncProgress();
    	}
	}
	
	/**
	 *open/close the Auto Brightness
	 */
	public final void toggleAutoBrightness() 
	{
		int mode = ActivityHelper.getBrightnessMode(context);

		// Manual becomes automatic and automatic becomes manual. Any other value is left as it is,
		// but the tile is still refreshed.
		if(mode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
		{
			try 
			{
				// Writing system settings needs the write-settings permission. If it is refused
				// the exception is logged and the tile still shows manual.
				Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 
						Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if(mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
		{
			// Switching back to manual goes through the shared helper rather than a direct putInt.
			ActivityHelper.setManualBrightnessMode(context);
		}
		
		updateStatus();
	}
	
	/**
	 * Links the slider so status updates can resync it; passing null removes the link.
	 */
	public void setBrightnessSeekBarController(BrightnessSeekBarController controller)
	{
		seekBarController = controller;
	}

	/**
	 * Listens only for the custom brightness action string and refreshes the tile and the linked
	 * slider on each one.
	 */
	final class AutoBrightnessReceiver extends BroadcastReceiver 
	{
		private IntentFilter mIntentFilter = new IntentFilter();
		public AutoBrightnessReceiver()
		{
			mIntentFilter.addAction("com.android.change.bright");
		}
		
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			updateStatus();
		}
		
		public final void register()
		{
			context.registerReceiver(this, mIntentFilter);
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Reused across attaches and registered again each time.
		if(receiver == null)
		{
			receiver = new AutoBrightnessReceiver();
		}
		receiver.register();
	}

	@Override
	protected void onDetachedFromWindow() 
	{
		super.onDetachedFromWindow();
		
		// Skips unregistering when the view was never attached.
		if(receiver != null)
		{
			context.unregisterReceiver(receiver);
		}
	}
}
