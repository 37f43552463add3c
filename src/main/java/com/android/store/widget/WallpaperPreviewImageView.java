/*
 * An image view with a static pool that obtain reuses once a view has no parent. It uses a matrix
 * scale type, so its position comes from the image matrix that centerImage and the seek bar shift
 * horizontally. offset is a width that callers set. The seek bar compares it with the screen
 * width, and centerImage uses it to place the image. recycleAll clears the images of all pooled
 * views and empties the pool.
 */
package com.android.store.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.android.volley.custom.RecyclingImageView;

import java.util.ArrayList;

public class WallpaperPreviewImageView extends RecyclingImageView
{
    /**
     * Shared by all instances and filled only by obtain.
     */
    private static ArrayList<WallpaperPreviewImageView> pool;
    private float[] matrixValues;
    public boolean touchEnabled;
    public float offset;
    
    static {
        WallpaperPreviewImageView.pool = new ArrayList<WallpaperPreviewImageView>();
    }
    
    public WallpaperPreviewImageView(final Context context, final AttributeSet set) {
        super(context, set);
        this.touchEnabled = false;
        this.offset = 0.0f;
        this.matrixValues = new float[9];
    }
    
    public WallpaperPreviewImageView(final Context context) {
        super(context);
        this.touchEnabled = false;
        this.offset = 0.0f;
        this.matrixValues = new float[9];
    }
    
    // Reuses a pooled view that is not attached to a parent, or creates a new one.
    public static WallpaperPreviewImageView obtain(final Context context) {
        WallpaperPreviewImageView wallpaperPreviewImageView = null;
        // The loop does not stop at the first match, so the last detached view in the pool is the
        // one reused.
        for (final WallpaperPreviewImageView pooledView : WallpaperPreviewImageView.pool) {
            if (pooledView.getParent() == null) {
                wallpaperPreviewImageView = pooledView;
            }
        }
        if (wallpaperPreviewImageView == null) {
            wallpaperPreviewImageView = new WallpaperPreviewImageView(context);
            // MATRIX scale type lets the translations set through setImageMatrix decide where the
            // image is drawn.
            wallpaperPreviewImageView.setScaleType(ImageView.ScaleType.MATRIX);
            WallpaperPreviewImageView.pool.add(wallpaperPreviewImageView);
        }
        // Resetting offset, tag, image and touch flag keeps state from a previous use out of the
        // reused view.
        wallpaperPreviewImageView.offset = 0.0f;
        wallpaperPreviewImageView.setTag(null);
        wallpaperPreviewImageView.setImageDrawable(null);
        wallpaperPreviewImageView.invalidate();
        wallpaperPreviewImageView.touchEnabled = false;
        return wallpaperPreviewImageView;
    }
    
    public final void centerImage() {
        final DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        this.getImageMatrix().getValues(this.matrixValues);
        // matrixValues[2] is the x translation. With a 1080 px screen and offset 2160, the target
        // is (1080 - 2160) / 2 = -540, which places the middle of that width at the screen center.
        final float targetX = (displayMetrics.widthPixels - this.offset) / 2.0f;
        // This is a not-equal test, so the matrix is replaced only when it is off target.
        if (this.matrixValues[2] > targetX || this.matrixValues[2] < targetX) {
            // getImageMatrix may be a copy, so the moved matrix is set back on the view.
            final Matrix matrix = new Matrix(this.getImageMatrix());
            matrix.postTranslate(targetX - this.matrixValues[2], 0.0f);
            this.setImageMatrix(matrix);
            this.invalidate();
        }
    }
    
    public static void recycleAll() {
        for (final RecyclingImageView recyclingImageView : WallpaperPreviewImageView.pool) {
            recyclingImageView.setTag(null);
            recyclingImageView.setImageDrawable(null);
        }
        // Views still attached to a parent are dropped from the pool but stay in place.
        WallpaperPreviewImageView.pool.clear();
    }
    
    /**
     * Any Throwable raised while drawing is swallowed, so that frame is left undrawn.
     */
    protected void onDraw(final Canvas canvas) {
        try {
            super.onDraw(canvas);
        }
        catch (Throwable t) {}
    }
}
