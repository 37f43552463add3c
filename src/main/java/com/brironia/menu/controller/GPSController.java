/*
 * Location tile that shows whether the GPS provider is enabled and sends the user to the location
 * settings screen to change it. updateStatus reads the provider state from secure settings, and
 * setStatus swaps the tile's background and icon. An inner receiver for a custom GPS-change action
 * is registered on attach and removed on detach. openLocationSettings and the static
 * startLocationSettings open the same settings screen, the first directly with its own error
 * handling and the second through ActivityHelper.
 */
package com.brironia.menu.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.rennetec.lite.R;
import com.brironia.ActivityHelper;
import com.brironia.menu.view.AnimationRelativeLayout;

public class GPSController extends AnimationRelativeLayout
{
	private GPSReceiver receiver;
	Context context;
	private ImageView icon;
	
	
	public GPSController(Context context)
	{
		super(context);
		init(context);
	}

	public GPSController(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public GPSController(Context context, AttributeSet attrs,int defStyle) 
	{
		super(context,attrs,defStyle);
		init(context);
	}
	
	private void init(Context context)
	{
		this.context = context;
		View v = View.inflate(context, R.layout.as, this);
		icon = (ImageView)v.findViewById(R.id.gw);
		this.setOnClickListener(new GPSClickListener(this));
		this.setOnLongClickListener(new GPSLongClickListener(this));
	}
	
	private void setStatus(boolean enable)
	{
		if(enable)
		{
			this.setBackgroundResource(R.drawable.c6);
			icon.setImageResource(R.drawable.hj);
		}else
		{
			this.setBackgroundResource(R.drawable.bw);
			icon.setImageResource(R.drawable.hi);
		}
	}

	public final void updateStatus()
	{
		// Checks the GPS provider only; network location being on does not light the tile.
		boolean enabled = Settings.Secure.isLocationProviderEnabled(context.getContentResolver(), LocationManager.GPS_PROVIDER);
		setStatus(enabled);
	}

	/**
	 * Starting the screen is wrapped so a missing handler is only logged; the status read right
	 * after still shows the state from before the user changes anything.
	 */
	public final void openLocationSettings()
	{
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		try
		{
			context.startActivity(intent);
		} catch(Exception e)
		{
			e.printStackTrace();
		}
		updateStatus();
	}

	final class GPSReceiver extends BroadcastReceiver 
	{
		private IntentFilter mIntentFilter = new IntentFilter();
		public GPSReceiver()
		{
			// Only this custom action refreshes the tile; changes reported through other
			// broadcasts are not seen here.
			mIntentFilter.addAction("android.gps.change");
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
		// Created once and registered again on each attach.
		if(receiver == null)
		{
			receiver = new GPSReceiver();
		}
		receiver.register();
	}

	@Override
	protected void onDetachedFromWindow() 
	{
		super.onDetachedFromWindow();
		// Skipped if the view was never attached.
		if(receiver != null)
		{
			context.unregisterReceiver(receiver);
		}
	}

	/**
	 * Opens the system location settings
	 */
	static void startLocationSettings(GPSController controller)
	{
		// Static form that takes the controller, reads its package-visible context and leaves
		// starting the screen to ActivityHelper.
		ActivityHelper.startSettingsActivity(controller.context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
}
