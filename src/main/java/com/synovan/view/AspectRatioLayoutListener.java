/*
 * Resizes a frame layout once, after its next global layout pass, so that its height equals its
 * measured width divided by a fixed width-to-height ratio.
 */
package com.synovan.view;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

final class AspectRatioLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MediationAdView owner;
    final FrameLayout layout;
    final float aspectRatio;

    AspectRatioLayoutListener(MediationAdView owner,
            FrameLayout layout,
            float aspectRatio) {
        this.owner = owner;
        this.layout = layout;
        this.aspectRatio = aspectRatio;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener removes itself first, so the layout pass that setLayoutParams triggers does
        // not call it again.
        layout.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
        // For example, a measured width of 600 with a ratio of 1.5 gives a height of 400, and the
        // int cast drops any fraction.
        int expectedHeight = (int) (layout.getMeasuredWidth() / aspectRatio);
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        lp.height = expectedHeight;
        layout.setLayoutParams(lp);
    }
}
