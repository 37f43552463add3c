/*
 * Shows whether the ringer is in silent mode and switches between silent and normal. updateStatus
 * compares the ringer mode from ActivityHelper with RINGER_MODE_SILENT and picks the background
 * and icon. toggle first makes sure Do Not Disturb access is granted on newer Android versions,
 * flips the mode, then refreshes. While attached, a receiver for ringer mode changes keeps the
 * tile in step with changes made elsewhere.
 */
package com.brironia.menu.controller;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.rennetec.lite.R;
import com.brironia.ActivityHelper;
import com.brironia.menu.view.AnimationRelativeLayout;

public class SilentController extends AnimationRelativeLayout {

    private ImageView icon;
    private SilentReceiver receiver;

    Context context;

    public SilentController(Context context) {
        super(context);
        init(context);
    }

    public SilentController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SilentController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Draw contents
        View.inflate(this.context, R.layout.as, this);
        // Uses the same layout and icon id as the rotation tile; only the drawables passed in
        // setStatus differ.
        icon = (ImageView)findViewById(R.id.gw);
        setOnClickListener(new SilentClickListener(this));
        setOnLongClickListener(new SilentLongClickListener(this));
    }


    /**
     * Set up the state
     */
    private void setStatus(boolean newStatus) {
        if (newStatus) {
            setBackgroundResource(R.drawable.c6);
            icon.setImageResource(R.drawable.hp);
        } else {
            setBackgroundResource(R.drawable.bw);
            icon.setImageResource(R.drawable.ho);
        }
    }
    /**
     * Update the state
     */
    public final void updateStatus() {
        // Only RINGER_MODE_SILENT counts as on; vibrate mode shows the off look.
        setStatus(ActivityHelper.getRingerMode(context) == AudioManager.RINGER_MODE_SILENT);
    }

    /**
     * 切换静音状态
     */
    public final void toggle() {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android N (API 24), without notification policy access, the method opens the access
        // settings screen and returns without changing the mode, so the user must grant access and
        // tap again. A failure to start that screen is swallowed without a trace.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !notificationManager.isNotificationPolicyAccessGranted()) {
            //对于勿扰模式 需要先获取权限
            Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            try {
                context.startActivity(intent);
            } catch (Exception e) {

            }
            return;
        }

        // Normal and vibrate both go to silent, while silent always returns to normal, so vibrate
        // is never restored by toggling.
        if (ActivityHelper.getRingerMode(context) != AudioManager.RINGER_MODE_SILENT) {
            ActivityHelper.setRingerMode(context, AudioManager.RINGER_MODE_SILENT);
        } else {
            ActivityHelper.setRingerMode(context, AudioManager.RINGER_MODE_NORMAL);
        }
        updateStatus();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (receiver == null) {
        receiver = new SilentReceiver();
        }
        receiver.register();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * Static helper that opens the system sound settings with the given controller's context.
     */
    static void openSoundSettings(SilentController controller) {
        ActivityHelper.startActivitySafely(controller.context, new Intent("android.settings.SOUND_SETTINGS"));
    }

    /**
     * Listen to silent broadcast
     * 
     */
    final class SilentReceiver extends BroadcastReceiver {
        private IntentFilter filter = new IntentFilter();
        public SilentReceiver() {
            // RINGER_MODE_CHANGED_ACTION fires on any ringer change, including ones made outside
            // this tile.
            filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            updateStatus();
        }

        public final void register() {
            context.registerReceiver(SilentReceiver.this, filter);
        }
    }
}
