package com.viewanim.view.proxy;

import android.os.Build;
import android.view.View;

/**
 * Reads a view's animation properties. Views hold them themselves from API 11 on, which covers every
 * platform this app runs on, so needsProxy is false and the proxy reads the view.
 */
public final class ViewAnimProxy {
    public static final boolean needsProxy = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

    private final View view;

    private ViewAnimProxy(View view) {
        this.view = view;
    }

    public static ViewAnimProxy wrap(View view) {
        return new ViewAnimProxy(view);
    }

    public float getAlpha() {
        return view.getAlpha();
    }
}
