/*
 * Flashlight tile that sends commands to FlashLightControlService and mirrors its state.
 * toggleFlashLight starts the service with the check-state action and at once shows the opposite
 * of the service's static flashOn flag. The state-changed action reaches the inner receiver
 * through LocalBroadcastManager while the view is attached, and updateStatus then reads flashOn
 * again. Because the receiver is registered with the in-process manager, only broadcasts sent
 * within this app reach it.
 */
package com.brironia.menu.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.rennetec.lite.R;
import com.brironia.FlashLightActions;
import com.brironia.flashlight.FlashLightControlService;
import com.brironia.menu.view.AnimationRelativeLayout;

public class FlashLightController extends AnimationRelativeLayout
{

	private FlashLightReceiver receiver;
	private Context context;
	private ImageView icon;
	
	public FlashLightController(Context context)
	{
		super(context);
		init(context);
	}
	
	public FlashLightController(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public FlashLightController(Context context, AttributeSet attrs,int defStyle) 
	{
		super(context,attrs,defStyle);
		init(context);
	}

	private void init(Context context)
	{
		this.context = context;
		View v = View.inflate(context, R.layout.as, this);
		icon = (ImageView)v.findViewById(R.id.gw);
		this.setOnClickListener(new FlashLightClickListener(this));
	}
	
	/**
	 * Swaps the background and icon drawables; setting resources redraws the view, so no
	 * invalidate is needed.
	 */
	private void setStatus(boolean enable)
	{
		if(enable)
		{
			this.setBackgroundResource(R.drawable.c6);
			icon.setImageResource(R.drawable.hh);
		}else
		{
			this.setBackgroundResource(R.drawable.bw);
			icon.setImageResource(R.drawable.hg);
		}
	}
	
	/**
	 * update the status of the flash light
	 */
	public final void updateStatus() 
	{
		// Reads the service's static flag directly, so it reflects the service only within this
		// process.
		boolean enable = FlashLightControlService.flashOn;
    	setStatus(enable);
	}


	public final void toggleFlashLight() {
		
		Intent intentLight = new Intent();
		intentLight.setClass(context, FlashLightControlService.class);
		intentLight.setAction(FlashLightActions.ACTION_CHECK_STATE);
		try 
		{ 
			// startService can throw, for example when background starts are restricted; the
			// failure is only logged and the tile still shows the flipped state.
			context.startService(intentLight);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		// Shows the state the flash should reach before the service has acted; the next state
		// broadcast resets it to the actual flashOn value.
		setStatus(!FlashLightControlService.flashOn);
	}

	final class FlashLightReceiver extends BroadcastReceiver 
	{
		private IntentFilter mIntentFilter = new IntentFilter();
		public FlashLightReceiver()
		{
			mIntentFilter.addAction(FlashLightActions.ACTION_STATE_CHANGED);
		}

		@Override
		public final void onReceive(Context context, Intent intent)
		{
			updateStatus();
		}
		
		public final void register()
		{
			// Registered with the local broadcast manager, so the matching unregister must use it
			// too.
			LocalBroadcastManager.getInstance(context).registerReceiver(this, mIntentFilter);
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Created once and registered again on each attach.
		if(receiver == null)
		{
			receiver = new FlashLightReceiver();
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
			LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
		}
	}
}
