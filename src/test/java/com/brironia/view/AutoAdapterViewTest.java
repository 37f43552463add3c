/*
 * Lays out an AutoAdapterView that carries a 100 by 100 background from BackgroundDrawableFactory
 * at three heights, checking from getBackground whether the drawable is replaced.
 */
package com.brironia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.Drawable;

import com.android.launcher3.FastBitmapDrawable;
import com.brironia.wallpaper.BackgroundDrawableFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoAdapterViewTest {
    /** Grown past its wallpaper background, the view rebuilds it at its new size; shrunk, it keeps it. */
    @Test
    public void rebuildsTheBackgroundWhenItGrowsPastIt() {
        AutoAdapterView view = new AutoAdapterView(RuntimeEnvironment.getApplication(), null);
        view.setBackgroundDrawable(BackgroundDrawableFactory.createBackground(view.getContext(), 100, 100));
        view.layout(0, 0, 100, 100);
        // Growing from 100 to 160 pixels tall must give a new drawable whose destination rect ends
        // at 160.
        view.layout(0, 0, 100, 160);
        Drawable rebuilt = view.getBackground();
        assertEquals(160, ((FastBitmapDrawable) rebuilt).getDestRect().bottom);
        // 120 is within the rebuilt 160, so the same instance must stay.
        view.layout(0, 0, 100, 120);
        assertSame(rebuilt, view.getBackground());
    }
}
