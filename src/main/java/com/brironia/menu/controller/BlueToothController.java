/*
 * Draws a round Bluetooth tile whose fill colour follows the adapter state and lets the user
 * switch the adapter on or off. updateStatus asks ActivityHelper whether Bluetooth is enabled,
 * setStatus picks a blue or faint white fill, and onDraw paints the circle with a bitmap icon on
 * top. toggleBluetooth asks the default adapter to enable or disable itself. That change completes
 * later, and the inner receiver, registered while the view is attached, repaints the tile on each
 * adapter state broadcast. A static helper opens the Bluetooth settings screen.
 */
package com.brironia.menu.controller;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.rennetec.lite.R;
import com.brironia.ActivityHelper;
import com.brironia.menu.view.AnimationImageView;

public class BlueToothController extends AnimationImageView
{
	private BlueToothReceiver receiver;
	private Paint paint = null;
	private BitmapDrawable icon = null;
	Context context;
	
	public BlueToothController(Context context)
	{
		super(context);
		init(context);
	}
	
	public BlueToothController(Context context, AttributeSet attrs)
	{
		super(context,attrs);
	    init(context);
	}

	public BlueToothController(Context context, AttributeSet attrs,int defStyle)
	{
		super(context,attrs,defStyle);
		init(context);
	}
	
	private void init(Context context)
	{
		this.context = context;
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		icon = (BitmapDrawable) this.getResources().getDrawable(R.drawable.hb);
		
		this.setOnClickListener(new BlueToothClickListener(this));
		this.setOnLongClickListener(new BlueToothLongClickListener(this));
	}
	
	/**
	 * Opaque blue when on and about 20% white (alpha 0x33) when off; invalidate triggers onDraw.
	 */
	private void setStatus(boolean enable)
	{
		if(enable)
		{
			paint.setColor(0xFF007AFF);
		}
		else
		{
			paint.setColor(0x33FFFFFF);
		}
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// Circle of radius half the width at the view centre; the icon bounds are reset on each
		// draw so it fills the view at its current size.
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
		icon.setBounds(0, 0, this.getWidth(), this.getHeight());
		icon.draw(canvas);
	}
	
	public final void updateStatus()
	{
		boolean enable = ActivityHelper.isBluetoothEnabled();
		setStatus(enable);
	}
	
	public final void toggleBluetooth()
	{
		// Target state is the opposite of what the helper reports at this moment.
		boolean enable = !ActivityHelper.isBluetoothEnabled();
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		// Devices without Bluetooth have no default adapter; then nothing is switched and the tile
		// only refreshes.
		if(btAdapter != null)
		{
			if(enable)
			{
				btAdapter.enable();
			}
			else
			{
				btAdapter.disable();
			}
		}
		// Just after enable or disable the adapter may still report the old state; the receiver
		// corrects the tile on the next state broadcast.
		updateStatus();
	}
	
	/**
	 * Refreshes on every adapter state broadcast, including the intermediate turning-on and
	 * turning-off states.
	 */
	final class BlueToothReceiver extends BroadcastReceiver
	{
		private IntentFilter mIntentFilter = new IntentFilter();
		public BlueToothReceiver()
		{
			mIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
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
		// Created once and registered on every attach.
		if(receiver == null)
		{
			receiver = new BlueToothReceiver();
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
	 * Opens the system Bluetooth settings
	 */
	static void openBluetoothSettings(BlueToothController controller)
	{
		// Uses the raw action string of the platform Bluetooth settings screen and starts it
		// through the shared helper with the given controller's context.
		Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
		ActivityHelper.startSettingsActivity(controller.context, intent);
	}
}
