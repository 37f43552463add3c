/*
 * Shows and toggles the device's mobile data state as a round button: a filled circle whose colour
 * reflects the state, with a bitmap icon drawn over it. updateStatus checks the SIM state, the
 * Wi-Fi connection and the mobile data flag through ActivityHelper, then hands the result to
 * setStatus, which recolours the paint and redraws. toggle either opens a system settings screen
 * or calls a hidden ConnectivityManager method through reflection, then reads the state again.
 * While the view is attached to a window, a broadcast receiver calls updateStatus on connectivity
 * changes and on the custom close action.
 */
package com.brironia.menu.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.widget.Toast;

import com.rennetec.lite.R;
import com.brironia.ActivityHelper;
import com.brironia.ConnectivityHelper;
import com.brironia.ToastHelper;
import com.brironia.menu.view.AnimationImageView;

public class MobileDataController extends AnimationImageView {

    /**
     * Context from construction, used for receiver registration, system service lookups and helper
     * calls.
     */
    private Context context;

    /**
     * Inner receiver, so it can call the outer view's updateStatus and use its context; the filter
     * is built once and reused on every register.
     */
    final class MobileDataReceiver extends BroadcastReceiver {
        // 3G broadcast
        private IntentFilter filter = new IntentFilter();

        public MobileDataReceiver() {
            // Network change
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Close
            filter.addAction("com.android.close3g");
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Update 3G status
            updateStatus();
        }

        public final void register() {
            // Registers with the outer view's context, which is also the context that
            // onDetachedFromWindow unregisters this same instance from.
            context.registerReceiver(MobileDataReceiver.this, filter);
        }
    }
    /**
     * Created on the first attach and reused across later attach and detach cycles.
     */
    private MobileDataReceiver mreceiver;

    public MobileDataController(Context context) {
        super(context);
        // Each constructor ends in init, so the paint, icon and listeners exist whichever
        // inflation path built the view.
        init(context);
    }

    public MobileDataController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MobileDataController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * Fill paint
     */
    private Paint fillPaint = null;
    /**
     * 图标
     */
    private BitmapDrawable icon;
    /**
     * 初始化会初始化的对象
     */
    private void init(Context context) {
        this.context = context;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // The cast requires this resource to be a BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        icon = (BitmapDrawable) getResources().getDrawable(R.drawable.hl);
        // Click and long-click handling goes to separate listener classes that receive this view.
        setOnClickListener(new MobileDataClickListener(this));
        setOnLongClickListener(new MobileDataLongClickListener(this));
    }

    /**
     * 设置状态
     */
    private void setStatus(boolean newStatus) {
        // True gives opaque green; false gives white at alpha 0x33, about 20% opacity (51/255).
        if (newStatus) {
            fillPaint.setColor(0xff4CD964);
        } else {
            fillPaint.setColor(0x33ffffff);
        }
        // Needed so onDraw runs again with the new colour.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius comes from the width alone, so a 100×80 view gets a circle of radius 50
        // centred at (50,40).
        canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth()/2, fillPaint);
        // The icon is stretched to the full view bounds on every frame, so it follows size
        // changes.
        icon.setBounds(0, 0, getWidth(), getHeight());
        icon.draw(canvas);
    }

    /**
     * 更新当前状态
     */
    public final void updateStatus() {
        // Check SIM whether OK
        int simState = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
        // An absent or unknown SIM forces the off look and skips the Wi-Fi and data checks.
        if (simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN) { // SIM not OK
            setStatus(false);
            return;
        }
        // When use wifi as data, didn't tick 3G icon on
        if (ActivityHelper.isWifiConnected(context)) {
            // With Wi-Fi connected, setStatus is not called, so the circle keeps whatever colour
            // it last had.
            return ;
        }
        // Get current status
        boolean enabled = ActivityHelper.isMobileDataEnabled(context);
        setStatus(enabled);
    }

    public final void toggle() {
        int simState = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
        if (simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN) { // No SIM card
            // The message string comes from the com.brironia R class, not the com.rennetec.lite
            // one imported above.
            ToastHelper.show(context, com.brironia.R.string.setting_3g_sim, Toast.LENGTH_LONG);
            setStatus(false);
            return;
        }
        // When using wireless
        if (ActivityHelper.isWifiConnected(context)) {
            return;
        }
        boolean enabled = ActivityHelper.isMobileDataEnabled(context);
        // Where ConnectivityHelper reports that direct toggling is restricted, the user is sent to
        // the internet connectivity panel if it is supported, and to the data roaming settings
        // otherwise.
        if (ConnectivityHelper.isMobileDataToggleRestricted()) {
            if(ConnectivityHelper.supportsSettingsPanel()) {
                Intent panelIntent = new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
                ActivityHelper.startActivitySafely(context, panelIntent);
            } else {
                openRoamingSettings();
            }
        } else {
            // Toggle mobile data through the hidden ConnectivityManager method
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                // Looks up setMobileDataEnabled(boolean) and invokes it with the inverse of the
                // current state. Any failure, such as a missing method, denied access or an error
                // inside the call, is caught and printed, so toggle still reaches the final
                // refresh.
                connectivityManager.getClass().getDeclaredMethod("setMobileDataEnabled", boolean.class)
                        .invoke(connectivityManager, !enabled);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reads the real state again instead of assuming the flip worked; in the settings-screen
        // branches this is still the state from before the user acts.
        setStatus(ActivityHelper.isMobileDataEnabled(context));
    }

    final void openRoamingSettings() {
        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
        try {
            // Failures such as no activity handling this action are caught and printed.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // To update data status
        // Register broadcast  
        if (mreceiver == null) {
            mreceiver = new MobileDataReceiver();
        }
        mreceiver.register();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mreceiver != null) {
            // mreceiver stays non-null, so the next attach registers the same instance again.
            context.unregisterReceiver(mreceiver);
        }
    }

}
