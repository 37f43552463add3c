/*
 * Shows and toggles Wi-Fi as a round button: a filled circle, blue when Wi-Fi is enabled and faint
 * white otherwise, with a bitmap icon drawn over it. updateStatus reads the enabled flag from
 * ActivityHelper and passes it to setStatus, which recolours and redraws. toggle opens the system
 * Wi-Fi panel where ConnectivityHelper reports support, and calls WifiManager directly otherwise.
 * While attached, a receiver for Wi-Fi state and connectivity broadcasts keeps the circle current.
 */
package com.brironia.menu.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.AttributeSet;

import com.rennetec.lite.R;
import com.brironia.ActivityHelper;
import com.brironia.ConnectivityHelper;
import com.brironia.menu.view.AnimationImageView;

public class WifiController extends AnimationImageView {
    /**
     * Set up broadcast
     *
     */
    final class WifiReceiver extends BroadcastReceiver {
        private IntentFilter filter = new IntentFilter();

        public WifiReceiver() {
            // Wi-Fi
            filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            // Network change
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Update Wi-Fi status
            updateStatus();
        }

        public final void register() {
            // Registers with the outer controller's context; onDetachedFromWindow unregisters the
            // same instance.
            context.registerReceiver(WifiController.WifiReceiver.this, filter);
        }
    }
    private WifiReceiver receiver;
    Context context;

    public WifiController(Context context) {
        super(context);
        init(context);
    }

    public WifiController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public WifiController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * Fill
     */
    private Paint fillPaint = null;
    /**
     * 图标
     */
    private BitmapDrawable icon;
    /**
     * The object initialized when the object is initialized
     */
    private void init(Context context) {
        this.context = context;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // The cast requires this resource to be a BitmapDrawable, or it throws ClassCastException.
        icon = (BitmapDrawable) getResources().getDrawable(R.drawable.hs);
        setOnClickListener(new WifiClickListener(this));
        setOnLongClickListener(new WifiLongClickListener(this));
    }

    /**
     * Set the status
     */
    private void setStatus(boolean newStatus) {
        if (newStatus) {
            // Opaque blue for enabled, white at alpha 0x33 (about 20% opacity) for disabled;
            // invalidate makes onDraw use it.
            fillPaint.setColor(0xff007AFF);
        } else {
            fillPaint.setColor(0x33ffffff);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius comes from the width alone, so the circle only fits exactly in a square view.
        canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth()/2, fillPaint);
        icon.setBounds(0, 0, getWidth(), getHeight());
        icon.draw(canvas);
    }

    public final void updateStatus() {
        setStatus(ActivityHelper.isWifiEnabled(context));
    }

    /**
     * Toggle Wi-Fi
     */
    public final void toggle() {
        // In the panel branch no refresh happens here; the receiver updates the circle once the
        // user changes Wi-Fi.
        if (ConnectivityHelper.supportsSettingsPanel()) {
            Intent panelIntent = new Intent(Settings.Panel.ACTION_WIFI);
            ActivityHelper.startActivitySafely(context, panelIntent);
        } else {
            // setWifiEnabled gets the inverse of the state read here.
            boolean enabled = ActivityHelper.isWifiEnabled(context);
            if (context != null) {
                ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(!enabled);
            }
            // This shows the state at this moment; the WIFI_STATE_CHANGED broadcast updates it
            // again as the radio finishes switching.
            updateStatus();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (receiver == null) {
            receiver = new WifiReceiver() ;
        }
        receiver.register();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiver != null) {
            // The receiver stays non-null and is registered again on the next attach.
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * Static helper that opens the system Wi-Fi settings with the given controller's context.
     */
    static void openWifiSettings(WifiController controller) {
        ActivityHelper.startActivitySafely(controller.context, new Intent("android.settings.WIFI_SETTINGS"));
    }
}
