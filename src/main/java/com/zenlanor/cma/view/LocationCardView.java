/*
 * Launcher card that inflates the location overlay, pads it above the navigation bar, drives its
 * views through CardUpdateListener on a repeating 1.5 s ValueAnimator, and fades its text in once.
 * The loop starts in the constructor and restarts on start() or window attach; stop() and detach
 * cancel it. start() also hides the lock screen through LockScreenController. The constructing
 * context must be a Launcher.
 */
package com.zenlanor.cma.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.cma.LockScreenController;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherCard;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.storage.ActivityStarter;

/**
 * Full-screen overlay card with a looping animation and a fading-in text.
 */
public final class LocationCardView extends FrameLayout implements
        LauncherCard {

    private Launcher launcher;
    ImageView imageView;
    FrameLayout frameLayout;
    private TextView textView;
    private ValueAnimator valueAnimator;

    public LocationCardView(Context context) {
        super(context);

        // Throws ClassCastException unless the context is a Launcher.
        launcher = (Launcher) context;

        LayoutInflater inflater = LayoutInflater.from(launcher);
        View view = inflater.inflate(R.layout.overlay_location, this);

        // full screen
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        view.setLayoutParams(layoutParams);

        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main);
        if (ActivityStarter.hasNavigationBar(launcher)) {
            // Bottom padding equal to the navigation bar height keeps the content above the bar.
            mainLayout.setPadding(0, 0, 0,
                    ActivityStarter.getNavigationBarHeight(launcher));
        }

        this.textView = (TextView) findViewById(R.id.replace_text);

        this.frameLayout = (FrameLayout) findViewById(R.id.overlay_locaion_r2);

        this.imageView = (ImageView) findViewById(R.id.round);

        // ActivityStarter.dp2px of 150 (75 * 2), handed to CardUpdateListener as its length.
        int len = ActivityStarter.dp2px(75 * 2);
        // The fraction runs from 0 to 1 in each cycle; CardUpdateListener maps it onto the views.
        valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(new CardUpdateListener(this, len));
        valueAnimator.setDuration(1500);
        valueAnimator.setStartDelay(200);
        // Repeats until stop() or a detach cancels it; start() or a re-attach starts it again. The
        // 200 ms start delay applies only before the first cycle of each start.
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.start();

        // One-shot fade: begins 800 ms after construction and is fully opaque at 1100 ms; neither
        // start() nor a re-attach replays it.
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(textView, "alpha", 0, 1);
        animator.setDuration(300);
        animator.setStartDelay(800);
        animator.start();
    }

    @Override
    public void start() {
        // Both animations already began in the constructor; start() restarts the loop after a
        // stop() and hides the lock screen.
        if (!valueAnimator.isStarted()) {
            valueAnimator.start();
        }
        LockScreenController.getInstance().hide();
    }

    @Override
    public void stop() {
        // cancel() leaves the views wherever the last frame put them instead of jumping to the
        // end.
        valueAnimator.cancel();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // start() on a running animator restarts it from 0, so the guard keeps a running loop from
        // jumping.
        if (!valueAnimator.isStarted()) {
            valueAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach keeps the infinite loop from running while the card is off screen.
        valueAnimator.cancel();
    }

    @Override
    public Rect getHitRect() {
        return null;
    }

    @Override
    public Rect getClipRect() {
        return null;
    }

    @Override
    public View getView() {
        return this;
    }

}
