/*
 * A single shared instance. init only clears AppHelper's paused-images flag, so running it more
 * than once does no harm.
 */
package com.android.store.util;

/**
 * Prepares the store when its home screen opens.
 */
public final class ThemeHelper {
    private static final ThemeHelper instance = new ThemeHelper();

    public static ThemeHelper getInstance() {
        return instance;
    }

    /**
     * Lets images load again, should a list have been closed while it was flung.
     */
    public void init() {
        AppHelper.getInstance().setImagesPaused(false);
    }
}
