/*
 * Keeps an image view for each page position and, as the pager scrolls, animates the incoming page
 * while the outgoing page stays fixed. The next page's image is moved back so it stays under the
 * current page. It grows from 70% to full scale and fades in, while the current image is drawn on
 * top at full size. Callers register views with putImageView and remove them with removeImageView,
 * and only registered positions are animated.
 */
package com.android.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.nineoldandroids.view.ViewHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class WallpaperPreviewViewPager extends ViewPager implements ViewPager.OnPageChangeListener {
    /**
     * Keyed by adapter position; a position with no entry is skipped by the scroll effect.
     */
    private HashMap<Integer, WallpaperPreviewImageView> imageViews = new LinkedHashMap<>();

    public WallpaperPreviewViewPager(Context context) {
        super(context);
        // Registers itself as its own page change listener so scroll events reach onPageScrolled.
        setOnPageChangeListener(this);
    }

    public WallpaperPreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPageChangeListener(this);
    }

    public final WallpaperPreviewImageView getImageView(int position) {
        return imageViews.get(position);
    }

    public final void putImageView(int position, WallpaperPreviewImageView wallpaperPreviewImageView) {
        imageViews.put(position, wallpaperPreviewImageView);
    }

    public final void removeImageView(int position) {
        imageViews.remove(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // The last page has no next page, so it gets no effect.
        if (position < getAdapter().getCount() - 1) {
            ImageView current = imageViews.get(position);
            ImageView next = imageViews.get(position + 1);

            // Scale rises linearly from 0.7 at offset 0 to 1.0 at offset 1; for example, offset
            // 0.5 gives 0.85.
            float f = 0.3f * positionOffset + 0.7f;

            if (next != null) {
                // Cancels the pager's own scroll: with width 1000 and 400 pixels scrolled, next is
                // moved by -600, back to where the current page sits.
                ViewHelper.setTranslationX(next, -getWidth() + positionOffsetPixels);
                ViewHelper.setScaleX(next, f);
                ViewHelper.setScaleY(next, f);
                ViewHelper.setAlpha(next, positionOffset);
            }
            if (current != null) {
                // Brought to front so the current image draws over the next one as it fades; for
                // example, offset 0.8 gives alpha 0.7.
                current.bringToFront();
                ViewHelper.setTranslationX(current, 0);
                ViewHelper.setScaleX(current, 1f);
                ViewHelper.setScaleY(current, 1f);
                ViewHelper.setAlpha(current, 1.5f - positionOffset);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
