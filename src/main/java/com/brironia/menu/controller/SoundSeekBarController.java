/*
 * Provides a vertical media-volume slider with an icon showing the volume level. init reads the
 * maximum and current STREAM_MUSIC volume from AudioManager, sets up the VerticalSeekBar and only
 * then attaches VolumeSeekBarListener. While the view is attached, a receiver for the
 * volume-change broadcast copies the system volume back into the bar. updateIcon picks one of five
 * images from progress as a fraction of the maximum.
 */
package com.brironia.menu.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rennetec.lite.R;

public class SoundSeekBarController extends RelativeLayout {

    private ImageView icon;
    private VolumeReceiver receiver;

    // Volume control
    AudioManager audioManager; 
    private VerticalSeekBar seekBar;
    private int maxVolume;
    private Context context;

    public SoundSeekBarController(Context context) {
        super(context);
        init(context);
    }

    public SoundSeekBarController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SoundSeekBarController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        this.context=context;
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        // Get the maximum volume range
        maxVolume = audioManager .getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        View view = View.inflate(this.context, R.layout.ar, this);

        // Volume control
        seekBar = (VerticalSeekBar) view.findViewById(R.id.gx);
        // ICON
        icon = (ImageView)view.findViewById(R.id.gw);
        // Set up the current system volume
        int volume = audioManager .getStreamVolume(AudioManager.STREAM_MUSIC);
        // Set up the maximum volume range
        seekBar.setMax(maxVolume);
        // Set up the current system volume 
        if(volume != seekBar.getProgress()) {
            // The listener is not installed yet, so VerticalSeekBar.setProgress has nobody to
            // notify for this initial value.
            seekBar.setProgress(volume);
        }
        // Set up icons
        updateIcon();
        // Listen to the progress bar
        seekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (receiver == null) {
        receiver = new VolumeReceiver() ;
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

    final void updateIcon() {
        float max = seekBar.getMax();
        float now = seekBar.getProgress();
        // Returns before dividing when the maximum is zero, leaving the icon unchanged.
        if(max <= 0) {
            return ;
        }
        // With a maximum of 15: 11 gives 0.73 and c4, 8 gives 0.53 and c3, 4 gives 0.27 and c2, 1
        // gives 0.07 and c1, and 0 gives c5.
        now = now / max;
        if (now >0.7f) {
            icon.setImageResource(R.drawable.c4);
        } else if (now >0.5f) {
            icon.setImageResource(R.drawable.c3);
        } else if (now >0.25f) {
            icon.setImageResource(R.drawable.c2);
        } else if (now >0.0f) {
            icon.setImageResource(R.drawable.c1);
        } else {
            icon.setImageResource(R.drawable.c5);
        }
    }

    /**
     * Sound broadcast
     *
     */
    final class VolumeReceiver extends BroadcastReceiver {
        private IntentFilter filter = new IntentFilter();

        public VolumeReceiver() {
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // VerticalSeekBar.setProgress forwards this to the listener with fromUser taken from
            // isPressed(), which is false unless the bar is being touched.
            seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }

        public final void register() {
            context.registerReceiver(VolumeReceiver.this, filter);
        }
    }
}
