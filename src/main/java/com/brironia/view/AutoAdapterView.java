/*
 * Plain view that keeps a bitmap background matched to its height: when the height changes between
 * two laid-out sizes and the drawable's bottom edge ends above the new height, it asks
 * BackgroundDrawableFactory for a new background sized to the new width and height.
 */
package com.brironia.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.android.launcher3.FastBitmapDrawable;
import com.brironia.wallpaper.BackgroundDrawableFactory;

public class AutoAdapterView extends View {

    public AutoAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a height change between two real sizes counts, so the first layout (oldh 0) and
        // width-only changes never rebuild the background.
        if (h > 0 && oldh > 0 && h != oldh) {
            int dbottom = 0;
            Drawable background = getBackground();
            // Other drawable types are never replaced, and a null destination rect leaves dbottom
            // at 0, so nothing is rebuilt; e.g. a drawable ending at 1200 with the view growing to
            // 1920 is replaced, but shrinking to 1000 keeps it.
            if (background instanceof FastBitmapDrawable) {
                Rect rect = ((FastBitmapDrawable) background).getDestRect();
                if (rect != null) {
                    dbottom = rect.bottom;
                }

                // Rebuild the background when the view has grown past the drawable's bounds.
                if (dbottom > 0 && dbottom != h
                        && dbottom < h) {
                    setBackgroundDrawable(BackgroundDrawableFactory.createBackground(getContext(), w, h));
                }
            }
        }
    }
}
