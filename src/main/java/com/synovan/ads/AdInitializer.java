/*
 * A process-wide flag holder for ad SDK start-up that forwards preload requests to
 * MediationManager.
 */
package com.synovan.ads;

import com.synovan.manager.MediationManager;

/** Knows whether the ad SDK has started; the launcher tells it from MoPub's init callback. */
public class AdInitializer {
    private static final AdInitializer INSTANCE = new AdInitializer();

    private boolean initialized;

    public static AdInitializer getInstance() {
        return INSTANCE;
    }

    public void onMoPubInitialized() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Asks the manager to preload; before the SDK has started, its init does that instead. */
    public void loadAds() {
        // The manager ignores this until its init has stored a context, so the initialized flag is
        // not checked here.
        MediationManager.getInstance().loadAds();
    }
}
