/*
 * A Gallery that draws its items as a cover flow unless enableDefaultTransform has been called.
 * Each child is placed by its offset from the gallery center. The offset moves the child sideways,
 * pushes it back in depth through a Camera transform applied around the child's own center, and
 * fades ImageView children. Gestures are reshaped so that a fling moves one item and a large drag
 * scrolls at a fixed step.
 */
package com.android.store.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nineoldandroids.view.ViewHelper;

public class ThemePreviewGallery extends Gallery
{
    /**
     * When true, drawing and static transforms fall back to the plain Gallery behavior.
     */
    private boolean useDefaultTransform;
    private Camera camera;
    private Matrix matrix;
    
    public ThemePreviewGallery(final Context context, final AttributeSet set, final int defStyle) {
        super(context, set, defStyle);
        this.useDefaultTransform = false;
        this.camera = new Camera();
        this.matrix = new Matrix();
    }
    
    public ThemePreviewGallery(final Context context, final AttributeSet set) {
        super(context, set);
        this.useDefaultTransform = false;
        this.camera = new Camera();
        this.matrix = new Matrix();
    }
    
    public ThemePreviewGallery(final Context context) {
        super(context);
        this.useDefaultTransform = false;
        this.camera = new Camera();
        this.matrix = new Matrix();
    }
    
    public final void enableDefaultTransform() {
        this.useDefaultTransform = true;
    }
    
    /**
     * Returning false means no static transformation is applied. The custom look comes only from
     * drawChild.
     */
    protected boolean getChildStaticTransformation(final View view, final Transformation transformation) {
        if (this.useDefaultTransform) {
            return super.getChildStaticTransformation(view, transformation);
        }
        return false;
    }
    
    /**
     * The horizontal center inside the padding. For example, width 1000 with padding 50 on each
     * side gives (900 >> 1) + 50 = 500.
     */
    protected int getXCenterPoint() {
        return (this.getWidth() - this.getPaddingLeft() - this.getPaddingRight() >> 1) + this.getPaddingLeft();
    }
    
    protected boolean drawChild(final Canvas canvas, final View view, final long drawingTime) {
        try {
            if (this.useDefaultTransform) {
                return super.drawChild(canvas, view, drawingTime);
            }
            final int xCenterPoint = this.getXCenterPoint();
            // Offset of the child's center from the gallery center, clamped to [-1, 1]
            final float offset = Math.max(Math.min((view.getLeft() + (view.getWidth() >> 1) - xCenterPoint) / (1.0f * xCenterPoint), 1.0f), -1.0f);
            final int centerX = view.getLeft() + (view.getMeasuredWidth() >> 1);
            final int centerY = view.getMeasuredHeight() >> 1;
            this.camera.save();
            // A child centered at 750 in a gallery centered at 500 has offset = 0.5. It is shifted -25
            // on x and pushed 100 units back in z.
            this.camera.translate(-offset * 50.0f, 0.0f, Math.abs(offset) * 200.0f);
            this.camera.getMatrix(this.matrix);
            this.camera.restore();
            // Moving to the child's center before the camera matrix and back after it makes the
            // depth and shift act around that center, not the gallery origin.
            this.matrix.preTranslate((float)(-centerX), (float)(-centerY));
            this.matrix.postTranslate((float)centerX, (float)centerY);
            if (view instanceof ImageView) {
                final float alpha = 1.0f - Math.abs(offset);
                // Alpha is 1 - |offset| with a floor of 0.4, so edge images stay partly visible.
                ViewHelper.setAlpha(view, (alpha < 0.4f) ? 0.4f : alpha);
            }
            // The canvas state is saved and restored so that this child's matrix does not affect
            // the next child.
            final int save = canvas.save();
            canvas.concat(this.matrix);
            final boolean drawChild = super.drawChild(canvas, view, drawingTime);
            canvas.restoreToCount(save);
            return drawChild;
        }
        catch (Exception ex) {
            // Any exception while drawing one child is swallowed, and the child is skipped for
            // that frame.
            return true;
        }
    }
    
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        // Turns every fling into a single DPAD_LEFT or DPAD_RIGHT key press, so the
        // gallery advances one item per fling.
        this.onKeyDown(e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        // Returning false leaves the fling unconsumed after the key-based move.
        return false;
    }
    
    /**
     * Drags of 10 px or more per event are replaced by a fixed 20 px step. A finger moving left
     * gives +20, for example a distanceX of 35 becomes 20. Smaller moves pass through unchanged.
     */
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        float step;
        if (e1.getX() > e2.getX()) {
            step = 20.0f;
        }
        else {
            step = -20.0f;
        }
        if (Math.abs(distanceX) < 10.0f) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
        return super.onScroll(e1, e2, step, distanceY);
    }
}
