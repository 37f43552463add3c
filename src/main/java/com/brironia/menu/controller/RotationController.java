/*
 * Presents the auto-rotate setting as a tile with an icon and toggles it by writing the
 * accelerometer_rotation system setting. updateStatus refreshes the tile from three paths: after
 * toggle, from a content observer on that setting, and from a broadcast receiver for a custom
 * rotation action. Both listeners are registered while the view is attached to a window and
 * released on detach. setStatus receives the inverse of the auto-rotate flag, so its "true" look
 * stands for rotation being locked.
 */
package com.brironia.menu.controller;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.rennetec.lite.R;
import com.brironia.ActivityHelper;
import com.brironia.menu.view.AnimationRelativeLayout;

public class RotationController extends AnimationRelativeLayout {

    Context context;
    private ImageView icon;
    private RotationReceiver receiver;
    private RotationObserver observer;

    public RotationController(Context context) {
        super(context);
        init(context);
    }

    public RotationController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public RotationController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Draw the content
        View.inflate(this.context, R.layout.as, this);
        icon = (ImageView)findViewById(R.id.gw);
        setOnClickListener(new RotationClickListener(this));
    }

    /**
     * Set up the state
     */
    private void setStatus(boolean newStatus) {
        if (newStatus) {
            setBackgroundResource(R.drawable.c6);
            icon.setImageResource(R.drawable.hn);
        } else {
            setBackgroundResource(R.drawable.bw);
            icon.setImageResource(R.drawable.hm);
        }
    }

    /**
     * Update the state
     */
    public final void updateStatus() {
        boolean enabled = ActivityHelper.isAutoRotateEnabled(context);
        // Inverted: auto-rotate on gives setStatus(false), the bw background and the hm image;
        // rotation locked gives c6 and hn.
        setStatus(!enabled);
    }

    public final void toggle() {
        boolean isAutoRotate = ActivityHelper.isAutoRotateEnabled(context);
        try {
            // Writes 0 when rotation is currently on and 1 when it is off. If the write throws,
            // for example a SecurityException without permission to change system settings, it is
            // printed, and updateStatus then shows the unchanged value.
            Settings.System.putInt(context.getContentResolver(), "accelerometer_rotation", isAutoRotate ? 0 : 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateStatus();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (observer == null) {
            // new Handler() binds to the looper of the attaching thread, so onChange is delivered
            // there.
            observer =new RotationObserver(new Handler());
        }
        if (receiver == null) {
            receiver = new RotationReceiver();
        }
        // notifyForDescendants is false, so only changes to this exact setting URI are reported.
        observer.resolver.registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), false,
                observer);
        receiver.register();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (observer != null) {
            observer.resolver.unregisterContentObserver(observer);
        }
        if (receiver != null) {
            // Both listeners stay non-null after detach and are registered again on the next
            // attach.
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * Listen to the screen rotation 
     *
     */
    private final class RotationObserver extends ContentObserver {
        ContentResolver resolver;

        public RotationObserver(Handler handler) {
            super(handler);
            // The resolver is taken once from the outer context and used for both register and
            // unregister, so the two calls match.
            resolver = RotationController.this.context.getContentResolver();
        }

        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Update status
            updateStatus();
        }

    }
    /**
     * Broadcast screen rotation 
     *
     */
    final class RotationReceiver extends BroadcastReceiver {
        // Broadcast Action
        private IntentFilter filter = new IntentFilter();

        public RotationReceiver() {
            // Rotation control
            filter.addAction("com.android.rotation");
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Update screen rotation control status
            updateStatus();
        }

        public final void register() {
            context.registerReceiver(RotationReceiver.this, filter);
        }
    }

}
