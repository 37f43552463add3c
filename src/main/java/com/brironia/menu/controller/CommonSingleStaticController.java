/*
 * Static tile that inflates the shared tile layout and shows whatever image setIcon is given; it
 * has no listener or system state of its own.
 */
package com.brironia.menu.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.rennetec.lite.R;
import com.brironia.menu.view.AnimationRelativeLayout;

public class CommonSingleStaticController extends AnimationRelativeLayout
{
	private Context context;
	private ImageView icon;
	
	public CommonSingleStaticController(Context context) 
	{
		super(context);
		init(context);
	}

	public CommonSingleStaticController(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init(context);
	}

	public CommonSingleStaticController(Context context, AttributeSet attrs,int defStyle) 
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) 
	{
		this.context = context;
		View v = View.inflate(context, R.layout.as, this);
		icon = (ImageView)v.findViewById(R.id.gw);
	}
	
	/**
	 * Takes a drawable resource id; the icon view exists from construction on, so this can be
	 * called any time after the view is built.
	 */
	public void setIcon(int id)
	{
		icon.setImageResource(id);
	}
}
