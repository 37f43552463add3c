/*
 * Launcher card that inflates the loading layout and plays the frame animation held by its image
 * view. start() runs the animation and schedules StopAnimationTask on the main thread 3.4 s later;
 * stop() halts it and cancels that pending task, so an early stop leaves no stale callback. The
 * constructing context must be a Launcher.
 */
package com.zenlanor.cma.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherCard;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.storage.ActivityStarter;

/**
 * Full-screen overlay that plays a frame animation.
 */
public final class LoadingAnimationView extends FrameLayout implements
        LauncherCard {

    /**
     * Main-looper handler, so the delayed stop task runs on the UI thread wherever start() is
     * called from.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created once so that removeCallbacks in stop() matches the instance start() posted.
     */
    private Runnable stopTask = new StopAnimationTask(this);

    private AnimationDrawable animationDrawable;
    private TextView textView;
    private ImageView imageView;

    Launcher launcher;

    public LoadingAnimationView(Context context) {
        super(context);

        // Throws ClassCastException unless the context is a Launcher.
        launcher = (Launcher) context;

        LayoutInflater inflater = LayoutInflater.from(launcher);
        // With this view as root, inflate attaches the layout and returns this view itself, so the
        // params below apply to the card.
        View view = inflater.inflate(R.layout.overlay_loading, this);

        // full screen
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        view.setLayoutParams(layoutParams);

        this.textView = (TextView) findViewById(R.id.replace_text);
        // Lifts the text by the navigation bar's height so the bar does not cover it.
        if (ActivityStarter.hasNavigationBar(launcher)) {
            textView.setTranslationY(-ActivityStarter
                    .getNavigationBarHeight(launcher));
        }

        this.imageView = (ImageView) findViewById(R.id.overlay_locaion_r2);

        // The layout must give the image an AnimationDrawable, or this cast throws.
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
    }

    @Override
    public void start() {
        animationDrawable.start();

        // Fires 3400 ms later; calling start() twice posts the task twice.
        handler.postDelayed(stopTask, 3400);
    }

    @Override
    public void stop() {
        animationDrawable.stop();

        handler.removeCallbacks(stopTask);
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
