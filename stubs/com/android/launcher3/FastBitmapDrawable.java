// Stands in for the launcher base's FastBitmapDrawable (outside code that no registry serves):
// draws its bitmap unscaled at the top left of its bounds.
package com.android.launcher3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class FastBitmapDrawable extends Drawable {

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public FastBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    // Where the bitmap is drawn.
    public Rect getDestRect() {
        Rect bounds = getBounds();
        return new Rect(bounds.left, bounds.top, bounds.left + bitmap.getWidth(), bounds.top + bitmap.getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        // The bitmap keeps its own size here, while Launcher3's draws it scaled to fill the
        // bounds.
        canvas.drawBitmap(bitmap, null, getDestRect(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
