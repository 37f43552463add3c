/*
 * Runs one fallback chain per load call. loadNext picks the next network that has an id and starts
 * its request. Every network callback ends in finish, which either reports the ads or records the
 * error and returns to loadNext. nextNetwork and errors are the state shared along that chain, and
 * a load call resets both.
 */
package com.synovan.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeErrorCode;
import com.synovan.core.MediationAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Asks the networks for native ads in the order of the parameters: Facebook, AdMob, then MoPub
 * with the given renderers. A network without an id is skipped, and each failure moves on to the
 * next. The listener hears once: the ads of the first network that fills, or, when none does, the
 * failure with every network's message.
 */
public class MediationLoader {
    private static final String TAG = "MediationLoader";

    private final RequestListener listener;
    private final Context context;
    private final AdLoadParams params;
    /**
     * Collects "network: message" entries, joined by "; ", for the final failure message.
     */
    private final StringBuilder errors = new StringBuilder();
    /**
     * 0 is Facebook, 1 AdMob and 2 MoPub; while a request runs, it already points past the network
     * being asked.
     */
    private int nextNetwork;
    /**
     * Kept in a field so AdMob's callbacks can ask whether the loader is still loading; it is
     * assigned before loadAds starts the request.
     */
    private AdLoader adLoader;

    public MediationLoader(RequestListener listener, Context context, AdLoadParams params) {
        this.listener = listener;
        this.context = context;
        this.params = params;
    }

    public void load() {
        nextNetwork = 0;
        errors.setLength(0);
        loadNext();
    }

    final void loadNext() {
        while (nextNetwork < 3) {
            // The post-increment moves past this network before its request starts, so when finish
            // calls loadNext the chain resumes with the following one. A network with an empty id
            // is skipped by falling through to the next loop round.
            switch (nextNetwork++) {
                case 0:
                    if (!TextUtils.isEmpty(params.facebookPlacementId)) {
                        loadFacebook();
                        return;
                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(params.adMobUnitId)) {
                        loadAdmob();
                        return;
                    }
                    break;
                default:
                    if (!TextUtils.isEmpty(params.mopubAdUnitId)) {
                        loadMopub();
                        return;
                    }
            }
        }
        // Reached when all three slots are used up. With only a MoPub id and a MoPub failure, the
        // message ends in "mopub: " plus the error code; with no id at all, it ends in "no network
        // id given".
        listener.onFailed("no ad for ad type " + params.adType + ": "
                + (errors.length() > 0 ? errors : "no network id given"));
    }

    /** Hands the ads on, or, when the network answered without any, asks the next network. */
    final void finish(String network, List<MediationAd> ads, String error) {
        // Success ends the chain, and later networks are never asked.
        if (!ads.isEmpty()) {
            listener.onSuccess(ads);
            return;
        }
        Log.d(TAG, network + " failed: " + error);
        // A Facebook error A followed by an AdMob error B builds "facebook: A; admob: B".
        errors.append(errors.length() > 0 ? "; " : "").append(network).append(": ").append(error);
        loadNext();
    }

    private void loadFacebook() {
        final NativeAdsManager manager = new NativeAdsManager(context, params.facebookPlacementId, params.count);
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                List<MediationAd> ads = new ArrayList<>();
                com.facebook.ads.NativeAd ad;
                // Takes at most count ads, or fewer when the manager runs out; an answer with none
                // moves on to the next network with a fixed message.
                while (ads.size() < params.count && (ad = manager.nextNativeAd()) != null) {
                    ads.add(new MediationAd(ad));
                }
                finish("facebook", ads, "no ad in the answer");
            }

            @Override
            public void onAdError(AdError adError) {
                finish("facebook", Collections.<MediationAd>emptyList(), adError.getErrorMessage());
            }
        });
        manager.loadAds();
    }

    /** AdMob answers ad by ad; the request ends when its loader stops loading. */
    private void loadAdmob() {
        final List<MediationAd> ads = new ArrayList<>();
        adLoader = new AdLoader.Builder(context, params.adMobUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        ads.add(new MediationAd(nativeAd));
                        // With a count above one this runs once per ad, and only the call after
                        // the loader has stopped ends the request.
                        if (!adLoader.isLoading()) {
                            finish("admob", ads, null);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // A failure after some ads have arrived still hands those ads on; with
                        // none, the chain moves to the next network.
                        if (!adLoader.isLoading()) {
                            finish("admob", ads, error.getMessage());
                        }
                    }
                })
                .build();
        adLoader.loadAds(new AdRequest.Builder().build(), params.count);
    }

    private void loadMopub() {
        MoPubNative moPubNative = new MoPubNative(context, params.mopubAdUnitId, new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(com.mopub.nativeads.NativeAd nativeAd) {
                // MoPub yields a single ad, wrapped as a one-element list.
                finish("mopub", Collections.singletonList(new MediationAd(nativeAd)), null);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                finish("mopub", Collections.<MediationAd>emptyList(), errorCode.toString());
            }
        });
        // Null renderers are skipped, and the others are registered before makeRequest so MoPub
        // can draw the ads it mediates.
        for (MoPubAdRenderer renderer : new MoPubAdRenderer[]{params.facebookRenderer, params.googlePlayRenderer, params.mopubRenderer}) {
            if (renderer != null) {
                moPubNative.registerAdRenderer(renderer);
            }
        }
        moPubNative.makeRequest();
    }
}
