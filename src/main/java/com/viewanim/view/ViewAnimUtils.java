package com.viewanim.view;

import android.view.View;

/**
 * Sets a view's animated properties.
 */
public final class ViewAnimUtils {

    private ViewAnimUtils() {
    }

    public static void setTranslationX(View view, float translationX) {
        view.setTranslationX(translationX);
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
