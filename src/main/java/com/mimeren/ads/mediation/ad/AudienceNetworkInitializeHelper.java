package com.mimeren.ads.mediation.ad;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

/**
 * Initializes the Audience Network SDK only if it has not been initialized yet.
 */
public class AudienceNetworkInitializeHelper implements AudienceNetworkAds.InitListener {
    private static final boolean DEBUG = false;

    /**
     * Initialization, including test-device registration, runs only while the SDK reports it is
     * not yet initialized, so repeated calls do nothing.
     */
    static void initialize(Context context) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            // Add device id for testing fb ads
            AdSettings.addTestDevice("24588630-39c6-4a01-9cd1-98a4cff82bef");
            AudienceNetworkAds.buildInitSettings(context).withInitListener(new AudienceNetworkInitializeHelper()).initialize();
        }
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        // The result message is only logged; no other code reacts to initialization success or
        // failure.
        Log.d("FBAudienceNetwork", result.getMessage());
    }
}
