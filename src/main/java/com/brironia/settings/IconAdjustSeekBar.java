/*
 * Listens to itself and forwards each progress change to one optional listener; the touch start
 * and stop callbacks do nothing.
 */
package com.brironia.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The icon size seek bar (0..100); tells its listener each new value.
 */
public class IconAdjustSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    public interface ProgressListener {
        void onProgressChanged(int value);
    }

    private ProgressListener progressListener;

    public IconAdjustSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        // Registering itself takes the seek bar's single listener slot, so a later
        // setOnSeekBarChangeListener call stops all forwarding.
        setOnSeekBarChangeListener(this);
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Forwarded whatever the source, so setProgress in code notifies just as a drag does; with
        // no listener set, changes are dropped.
        if (progressListener != null) {
            progressListener.onProgressChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
