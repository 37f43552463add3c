/*
 * Reads the market package and the ad count from the app's resources when init builds the single
 * instance, and hands them out through getters. getInstance returns null until init has run, and
 * load can be called again to read the resources afresh.
 */
package com.android.store.config;

import android.content.Context;
import android.content.res.Resources;

import com.rennetec.lite.R;

/**
 * The store's configuration, shipped in the app's resources: the market package that "upgrade"
 * opens ("" for this app's own page) and how many ads the left page keeps loaded.
 */
public class StoreConfig {

    private static StoreConfig instance;

    private final Context context;
    private String storePackage;
    private int maxAdCount;

    private StoreConfig(Context context) {
        this.context = context;
        load();
    }

    public static void init(Context context) {
        // Keeps the application context rather than the caller's, so the instance never holds on
        // to an activity. Each call replaces the instance that earlier callers got.
        instance = new StoreConfig(context.getApplicationContext());
    }

    public static StoreConfig getInstance() {
        return instance;
    }

    public void load() {
        Resources res = context.getResources();
        storePackage = res.getString(R.string.store_package);
        maxAdCount = res.getInteger(R.integer.max_ad_count);
    }

    public String getStorePackage() {
        return storePackage;
    }

    public int getMaxAdCount() {
        return maxAdCount;
    }
}
