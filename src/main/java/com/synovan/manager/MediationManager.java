/*
 * A process-wide singleton whose init stores the application context, builds the one AdMob
 * interstitial and starts preloading; every load method returns early until init has run. Native
 * ads are loaded through MediationLoader and parked in MediationAdCache by placement, and screens
 * take them with getAd. The exit, back and apply-theme calls all show the interstitial if it is
 * loaded.
 */
package com.synovan.manager;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.synovan.ad.cache.MediationAdCache;
import com.synovan.core.MediationAd;
import com.synovan.loader.AdLoadParams;
import com.synovan.loader.MediationLoader;
import com.synovan.loader.RequestListener;

import java.util.List;

/**
 * Keeps the app's preloaded ads: one interstitial, shown at the moments the screens name (leaving a
 * screen, applying a theme), and one native ad for each cached placement. Nothing loads before
 * init, which the launcher calls once the ad SDK has started.
 */
public class MediationManager {
    private static final MediationManager INSTANCE = new MediationManager();

    /**
     * Null until init, and it doubles as the already-initialized flag.
     */
    private Context context;
    private InterstitialAd interstitialAd;

    public static MediationManager getInstance() {
        return INSTANCE;
    }

    /** Sets up the interstitial on the first call and preloads; later calls do nothing. */
    public void init(Context context) {
        // The context is set only here, so a second call returns before building another
        // interstitial.
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
        interstitialAd = new InterstitialAd(this.context);
        interstitialAd.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // A failed load is only logged; after it, the next loadAd or loadAds call requests
                // again.
                Log.d("MediationManager", "interstitial failed: " + error.getMessage());
            }
        });
        loadAds();
    }

    /** Loads the interstitial unless one is loaded or loading. */
    public void loadAd() {
        // Skips when init has not run, a request is in flight or an ad is waiting, so repeated
        // calls never stack requests.
        if (interstitialAd == null || interstitialAd.isLoading() || interstitialAd.isLoaded()) {
            return;
        }
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /** Loads the interstitial and the native ads of the weather and theme-detail placements. */
    public void loadAds() {
        if (context == null) {
            return;
        }
        loadAd();
        // Each placement asks for one ad, and a success replaces that placement's parked ad, which
        // the cache destroys.
        loadNative(MediationAdCache.TYPE_WEATHER, "2");
        loadNative(MediationAdCache.TYPE_THEME_DETAIL, "6");
    }

    private void loadNative(final String slot, String adType) {
        AdLoadParams params = new AdLoadParams();
        params.adType = adType;
        params.facebookPlacementId = "YOUR_FACEBOOK_PLACEMENT_ID";
        params.adMobUnitId = "YOUR_ADMOB_AD_UNIT_ID";
        params.count = 1;
        params.mopubAdUnitId = "YOUR_MOPUB_AD_UNIT_ID";
        new MediationLoader(new RequestListener() {
            @Override
            public void onSuccess(List<MediationAd> ads) {
                MediationAdCache.getInstance().cacheAd(slot, ads.get(0));
            }

            @Override
            public void onFailed(String message) {
                Log.d("MediationManager", slot + ": " + message);
            }
        }, context, params).load();
    }

    public boolean isAdReady() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /** The placement's preloaded native ad, handed out once, or null. */
    public MediationAd getAd(String slot) {
        // The cache clears the slot on read, so a second call returns null until a new preload
        // succeeds.
        return MediationAdCache.getInstance().getAd(slot);
    }

    /** A new mediation config has arrived: the ads are loaded again under it. */
    public void onConfigReceived() {
        loadAds();
    }

    public void showExitAd() {
        showInterstitial();
    }

    public void onBack() {
        showInterstitial();
    }

    public void applyTheme() {
        showInterstitial();
    }

    private void showInterstitial() {
        // Does nothing when no interstitial is loaded, so callers need not check isAdReady first.
        if (isAdReady()) {
            interstitialAd.show();
        }
    }
}
