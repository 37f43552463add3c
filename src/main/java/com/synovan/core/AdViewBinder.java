/*
 * Static helpers that connect a MediationAd's laid-out views to its network.
 */
package com.synovan.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.List;

/**
 * Registers a shown ad's views with its network, which then counts the impression and takes the
 * clicks.
 */
public final class AdViewBinder {
    public static void bind(MediationAd ad, View adView, MediaView banner, MediaView icon, List<View> clickableViews) {
        // Only Facebook's full NativeAd is registered; AdMob and MoPub ads, and Facebook ads of
        // other NativeAdBase kinds, pass through untouched.
        if (ad.getFacebookAd() instanceof NativeAd) {
            ((NativeAd) ad.getFacebookAd()).registerViewForInteraction(adView, banner, icon, clickableViews);
        }
    }

    /** The app's own ("mine") ads have no network to register with. */
    public static void bind(Context context, MediationAd ad, FrameLayout container) {
    }
}
