/*
 * A vertical or horizontal linear layout that, once inflated from XML, looks up its toggle
 * controllers by id, links the auto-brightness toggle and the brightness seek bar to each other,
 * and forwards clicks on five child views to a ControlCenterListener set by its owner. refresh
 * asks nine stored controllers, all except the seek bar, to update their status. It relies on
 * onFinishInflate having run first, because the fields are assigned only there. Clicks that arrive
 * while no listener is set are dropped.
 */
package com.brironia.menu.layers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.rennetec.lite.R;
import com.brironia.menu.ControlCenterListener;
import com.brironia.menu.controller.AirModeController;
import com.brironia.menu.controller.AutoBrightnessController;
import com.brironia.menu.controller.BlueToothController;
import com.brironia.menu.controller.BrightnessSeekBarController;
import com.brironia.menu.controller.CommonSingleStaticController;
import com.brironia.menu.controller.FlashLightController;
import com.brironia.menu.controller.GPSController;
import com.brironia.menu.controller.MobileDataController;
import com.brironia.menu.controller.RotationController;
import com.brironia.menu.controller.SilentController;
import com.brironia.menu.controller.WifiController;

public class ControlCenterIOSLayer extends LinearLayout implements
		View.OnClickListener, LayerListener {

	public ControlCenterIOSLayer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ControlCenterIOSLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ControlCenterIOSLayer(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Each cast assumes the inflated layout holds a view of that controller type under that
		// id. A wrong type throws ClassCastException here, and a missing id leaves the field null,
		// so refresh later throws.
		airMode = (AirModeController) findViewById(R.id.bw);
		mobileData = (MobileDataController) findViewById(R.id.ia);
		wifi = (WifiController) findViewById(R.id.qk);
		bluetooth = (BlueToothController) findViewById(R.id.cr);
		autoBrightness = (AutoBrightnessController) findViewById(R.id.cf);
		brightnessSeekBar = (BrightnessSeekBarController) findViewById(R.id.cz);
		flashLight = (FlashLightController) findViewById(R.id.fe);
		gps = (GPSController) findViewById(R.id.g1);
		rotation = (RotationController) findViewById(R.id.l2);
		silent = (SilentController) findViewById(R.id.ml);

		// Both brightness views must already be found before they are given references to each
		// other in both directions.
		autoBrightness.setBrightnessSeekBarController(brightnessSeekBar);
		brightnessSeekBar.setAutoBrightnessController(autoBrightness);

		// The three static tiles get an icon and send their clicks to this layer's onClick, which
		// passes them on to the listener.
		CommonSingleStaticController clock = (CommonSingleStaticController) findViewById(R.id.eu);
		clock.setIcon(R.drawable.hf);
		clock.setOnClickListener(this);

		CommonSingleStaticController calculator = (CommonSingleStaticController) findViewById(R.id.nn);
		calculator.setIcon(R.drawable.hr);
		calculator.setOnClickListener(this);

		CommonSingleStaticController camera = (CommonSingleStaticController) findViewById(R.id.dd);
		camera.setIcon(R.drawable.he);
		camera.setOnClickListener(this);

		// These two views share the same click route; the listener tells all five apart by the
		// view it receives.
		findViewById(R.id.h7).setOnClickListener(this);
		findViewById(R.id.n3).setOnClickListener(this);
	}

	@Override
	public final void setListener(ControlCenterListener listener) {
		this.listener = listener;
	}

	@Override
	public final void refresh() {
		airMode.updateStatus();
		mobileData.updateStatus();
		wifi.updateStatus();
		bluetooth.updateStatus();
		autoBrightness.updateStatus();
		flashLight.updateStatus();
		gps.updateStatus();
		rotation.updateStatus();
		silent.updateStatus();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View v) {
		// Without this check, a click before setListener would throw instead of being ignored.
		if (listener != null) {
			listener.onClick(v);
		}
	}

	/**
	 * Assigned in onFinishInflate rather than in the constructors, so they stay null for a layer
	 * built in code without inflation.
	 */
	private AirModeController airMode;
	private MobileDataController mobileData;
	private WifiController wifi;
	private BlueToothController bluetooth;
	private AutoBrightnessController autoBrightness;
	private BrightnessSeekBarController brightnessSeekBar;
	private FlashLightController flashLight;
	private GPSController gps;
	private RotationController rotation;
	private SilentController silent;
	private ControlCenterListener listener;
}
