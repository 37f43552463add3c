/*
 * Draws a round quick-settings tile that shows airplane mode and opens system screens when used.
 * updateStatus reads the mode through ActivityHelper, and setStatus turns it into a fill colour
 * that onDraw paints as a circle under a bitmap icon. An inner receiver for the
 * airplane-mode-changed broadcast is registered on attach and unregistered on detach, so the
 * colour follows changes made elsewhere. Click and long-click listeners are built with this
 * instance. toggleAirMode and openAirplaneSettings start a settings screen or send a broadcast,
 * then refresh the tile.
 */
package com.brironia.menu.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.util.AttributeSet;

import com.rennetec.lite.R;
import com.brironia.ActivityHelper;
import com.brironia.ConnectivityHelper;
import com.brironia.menu.view.AnimationImageView;

public class AirModeController extends AnimationImageView
{
	/**
	 * Created on the first attach and reused on later attaches; it stays null until the view has
	 * been attached, which is why detach checks it.
	 */
	private AirModeReceiver receiver;
	/**
	 * Fill colour of the background circle, set only by setStatus; antialiased so the circle edge
	 * is smooth.
	 */
	private Paint paint=null;
	private Context context;
	private BitmapDrawable icon;
	
	public AirModeController(Context context) 
	{
		super(context);
	    init(context);
	}
	
	public AirModeController(Context context, AttributeSet attrs) 
	{
		super(context,attrs);
	    init(context);
	}

	public AirModeController(Context context, AttributeSet attrs,int defStyle) 
	{
		super(context,attrs,defStyle);
		init(context);
	}

	/**
	 * Shared by all three constructors, so every inflation path sets the paint, icon and listeners
	 * before the view can draw.
	 */
	private void init(Context context)
	{
		this.context = context;
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		
		// Cast to BitmapDrawable, so this resource must decode to a bitmap; onDraw relies on the
		// icon being non-null.
		icon=(BitmapDrawable) this.getResources().getDrawable(R.drawable.ha);
		
		this.setOnClickListener(new AirModeClickListener(this));
		this.setOnLongClickListener(new AirModeLongClickListener(this));
	
	}
	
	/**
	 * Opaque orange when airplane mode is on and mostly transparent white when off (alpha 0x33,
	 * about 20%); invalidate schedules onDraw so the new colour appears.
	 */
	private void setStatus(boolean enable)
	{
		if(enable)
		{
			paint.setColor(0xFFFF9500);
		}else{
			paint.setColor(0x33FFFFFF);
		}
		
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
				
		// Centred circle whose radius is half the width; for a 96x96 view it is centred at (48,48)
		// with radius 48.
		canvas.drawCircle(getWidth()/2,getHeight()/2,getWidth()/2, paint);
		
		// Bounds are reset on every draw so the icon stretches to the current size after any
		// layout change; it is drawn after the circle so it sits on top.
		icon.setBounds(0,0,this.getWidth(),this.getHeight());
		
		icon.draw(canvas);

	}
	
	/**
	 * update the status of the Air Mode
	 */
	public final void updateStatus() 
	{
		boolean enable = ActivityHelper.isAirplaneModeOn(this.context);
    	this.setStatus(enable);
	}
	
	/**
	 * Opens the connectivity or airplane mode settings, or on older systems
	 * broadcasts a request to close mobile data
	 */
	public final void toggleAirMode() 
	{
		if (ConnectivityHelper.isLollipopOrLater())
		{
			// Newer systems get the connectivity panel through the shared helper; otherwise the
			// airplane-mode settings screen is opened directly.
			if(ConnectivityHelper.isInternetPanelSupported())
			{
				final Intent intent = new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
				ActivityHelper.startSettingsActivity(this.context, intent);
			}
			else
			{
				openAirplaneSettings();
			}
		}
		else
		{
			ActivityHelper.isAirplaneModeOn(context);
			Intent intent=new Intent();
			intent.setAction("com.android.close3g");
			context.sendBroadcast(intent);
		}
		// Refreshes at once; a change the user makes later in the opened screen reaches the tile
		// through the receiver instead.
		updateStatus();
	}

	/**
	 * Tries the airplane-mode settings screen first. If starting it throws, for example because no
	 * activity handles it, this falls back to the general wireless settings, and a failure there
	 * is only logged.
	 */
	void openAirplaneSettings()
	{
		boolean result = false;
		try
		{
			context.startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
			result = true;
		}
		catch (Exception e)
		{}
		if(!result)
		{
			try
			{
				Intent intent=new Intent();
				intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
				context.startActivity(intent);
			} catch(Exception e)
			{
				e.printStackTrace();
			}
		}

	}

	/**
	 * Registered on the outer view's context; calls the outer updateStatus on each airplane-mode
	 * broadcast.
	 */
	final class AirModeReceiver extends BroadcastReceiver 
	{
		private IntentFilter mIntentFilter=new IntentFilter();
		
		public AirModeReceiver()
		{
			mIntentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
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
	
	/**
	 * Creates the receiver once and registers it each time the view is attached.
	 */
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		
		if(receiver==null)
		{
			receiver = new AirModeReceiver();
		}
		
		receiver.register();
	}

	@Override
	protected void onDetachedFromWindow() 
	{
		super.onDetachedFromWindow();
		
		// Guard covers a detach with no earlier attach, when no receiver was created.
		if(receiver!=null)
		{
			context.unregisterReceiver(receiver);
		}
	}
}
