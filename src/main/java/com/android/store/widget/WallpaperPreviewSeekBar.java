/*
 * A horizontal seek bar whose slider pans a WallpaperPreviewImageView wider than the screen.
 * setContext must run first, because it finds the background and slider and reads their widths and
 * the screen width. setPreviewImage then works out how many image pixels one slider pixel moves.
 * Dragging on the background moves the slider and shifts the image matrix the opposite way. On
 * release, the slider animates back to center if the image can slide.
 */
package com.android.store.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.store.R;
import com.android.store.activity.wallpaper.WallpaperDetailActivity;
import com.brironia.util.DensityUtils;

public class WallpaperPreviewSeekBar extends FrameLayout implements View.OnTouchListener
{
    private ImageView seekBarBg;
    private ImageView slider;
    private int sliderWidth;
    private int seekBarBgWidth;
    private float lastTouchX;
    private int screenWidth;
    /**
     * Image pixels moved per slider pixel. It stays 0 until setPreviewImage succeeds, and while it
     * is 0 the slider moves without panning the image.
     */
    private float scale;
    private WallpaperPreviewImageView previewImage;

    public WallpaperPreviewSeekBar(final Context context, final AttributeSet set) {
        super(context, set);
        this.scale = 0.0f;
        this.lastTouchX = 0.0f;
    }
    
    public WallpaperPreviewSeekBar(final Context context) {
        super(context);
        this.scale = 0.0f;
        this.lastTouchX = 0.0f;
    }
    
    public WallpaperPreviewImageView getWallpaperPreviewImageView() {
        return this.previewImage;
    }
    
    public void updateSliderPosition() {
        // Visibility is re-checked only when the activity's static button state is not HIDDEN.
        if (WallpaperDetailActivity.buttonVisibility != WallpaperDetailActivity.VisibilityState.HIDDEN) {
            this.updateVisibility();
        }
        // Centers the slider. For example, a 300 px track with a 60 px slider gives 120.
        this.slider.setTranslationX((this.seekBarBgWidth - this.sliderWidth) / 2);
    }
    
    public void setPreviewImage(final WallpaperPreviewImageView previewImage) {
        this.previewImage = previewImage;
        try {
            // For example, offset 2160, screen 1080, track 300 and slider 60 give 1080 / 240 =
            // 4.5. A null preview image throws here, and scale falls back to 0.
            this.scale = (this.previewImage.offset - this.screenWidth) / (this.seekBarBgWidth - this.sliderWidth);
        }
        catch (Exception ex) {
            this.scale = 0.0f;
        }
        this.updateSliderPosition();
    }
    
    private boolean canSlide() {
        // The preview must be more than 20 px wider than the screen before the bar is shown or the
        // release animation runs.
        return this.previewImage != null && this.previewImage.offset - this.screenWidth > 20.0f;
    }
    
    public final void updateVisibility() {
        if (this.canSlide()) {
            this.setVisibility(View.VISIBLE);
            return;
        }
        this.setVisibility(View.INVISIBLE);
    }
    
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Events are ignored until the preview image enables touch. The method returns true in
        // every case, so the background keeps receiving the gesture.
        if (this.previewImage != null && this.previewImage.touchEnabled) {
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    this.lastTouchX = motionEvent.getX();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Moves are relative to the previous event, so each MOVE applies only the new
                    // change.
                    final float dx = motionEvent.getX() - this.lastTouchX;
                    this.lastTouchX = motionEvent.getX();
                    this.moveSlider(dx);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    if (this.canSlide()) {
                        // Animate the slider back to the center on release
                        final float distance = (this.seekBarBgWidth - this.sliderWidth) / 2 - this.slider.getTranslationX();
                        if (distance != 0.0f) {
                            final ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[] { 0.0f, distance });
                            ofFloat.setDuration(200L);
                            ofFloat.addUpdateListener(new SliderAnimationListener(this));
                            ofFloat.start();
                            break;
                        }
                        break;
                    }
                    break;
                }
            }
        }
        return true;
    }
    
    /**
     * dx is clamped so the slider stays within 0 and trackWidth - sliderWidth. For example, track
     * 300, slider 60, position 230 and dx 20 give 60 + 230 + 20 = 310 > 300, so dx becomes 240 -
     * 230 = 10.
     */
    final void moveSlider(float dx) {
        final float translationX = this.slider.getTranslationX();
        if (dx > 0.0f && this.sliderWidth + translationX + dx > this.seekBarBgWidth) {
            dx = (float)(this.seekBarBgWidth - this.sliderWidth) - translationX;
        }
        else if (dx < 0.0f && translationX + dx < 0.0f) {
            dx = -translationX;
        }
        // getImageMatrix may be a copy, so the moved matrix is set back on the view.
        final Matrix imageMatrix = new Matrix(this.previewImage.getImageMatrix());
        if (imageMatrix != null) {
            // The image moves opposite to the slider. With scale 4.5, a slider step of +10 pans
            // the image 45 px left.
            imageMatrix.postTranslate(-dx * this.scale, 0.0f);
            this.previewImage.setImageMatrix(imageMatrix);
            this.slider.setTranslationX(translationX + dx);
            this.previewImage.invalidate();
        }
    }
    
    public void setContext(final Activity activity) {
        this.screenWidth = DensityUtils.getScreenWidth(activity);
        this.seekBarBg = (ImageView)this.findViewById(R.id.seekbar_bg);
        this.slider = (ImageView)this.findViewById(R.id.seekbar_slider);
        this.seekBarBgWidth = activity.getResources().getDimensionPixelSize(R.dimen.wallpaper_seekbar_bg_width);
        this.sliderWidth = activity.getResources().getDimensionPixelSize(R.dimen.wallpaper_seekbar_slider_width);
        this.seekBarBg.setOnTouchListener(this);
        // This first call depends on previewImage only through canSlide, which handles null.
        this.updateSliderPosition();
    }
}
