/*
 * Runnable that restores the detail layout after the full-screen gallery.
 */
package com.android.store.activity.theme;

import android.view.View;

/**
 * Brings the detail back from the full-screen previews, scrolled to the top.
 */
final class ScrollResetRunnable implements Runnable {
    private final ThemeDetailActivity activity;

    ScrollResetRunnable(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.titleBar.setVisibility(View.VISIBLE);
        activity.previewScrollView.setVisibility(View.VISIBLE);
        activity.bottomBar.setVisibility(View.VISIBLE);
        activity.fullScreenGallery.setVisibility(View.GONE);
        // The title bar, previews and bottom bar come back and the gallery hides before the scroll
        // goes to 0,0, so the detail reopens at its top.
        activity.previewScrollView.scrollTo(0, 0);
    }
}
