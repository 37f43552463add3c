/*
 * Wraps exactly one network's ad object, set by the constructor that matches its class, with the
 * other two left null. The type, and whichever getter is non-null, tell callers which view to
 * build. A destroyed flag shared by isValid and destroy keeps the ad from being freed twice or
 * shown after it is freed.
 */
package com.synovan.core;

import com.facebook.ads.NativeAdBase;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * One native ad of whichever network filled the request, as MediationLoader hands it on and
 * MediationAdView shows it. The type names the network: "facebook", "admob" or "mopub".
 */
public class MediationAd {
    private final String type;
    private NativeAdBase facebookAd;
    private NativeAd admobAd;
    private com.mopub.nativeads.NativeAd mopubAd;
    /**
     * Title, body and button text are copied only from Facebook ads; for AdMob and MoPub they stay
     * null and come from the network ad itself.
     */
    private String title;
    private String desc;
    private String buttonText;
    private boolean destroyed;

    public MediationAd(NativeAdBase facebookAd) {
        this.type = "facebook";
        this.facebookAd = facebookAd;
        this.title = facebookAd.getAdvertiserName();
        this.desc = facebookAd.getAdBodyText();
        this.buttonText = facebookAd.getAdCallToAction();
    }

    public MediationAd(NativeAd admobAd) {
        this.type = "admob";
        this.admobAd = admobAd;
    }

    public MediationAd(com.mopub.nativeads.NativeAd mopubAd) {
        this.type = "mopub";
        this.mopubAd = mopubAd;
    }

    public String getType() {
        return type;
    }

    public NativeAdBase getFacebookAd() {
        return facebookAd;
    }

    public NativeAd getAdmobAd() {
        return admobAd;
    }

    public com.mopub.nativeads.NativeAd getMopubAd() {
        return mopubAd;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getButtonText() {
        return buttonText;
    }

    /** Only the app's own ("mine") ads carry image addresses, and no network here yields one. */
    public String getIconUrl() {
        return null;
    }

    public String getBannerUrl() {
        return null;
    }

    /** An ad may be shown until it is destroyed or its network has expired it. */
    public boolean isValid() {
        // Only Facebook ads can be invalidated by their network, so AdMob and MoPub ads stay valid
        // until destroy.
        return !destroyed && (facebookAd == null || !facebookAd.isAdInvalidated());
    }

    /** Frees the network's ad; later calls do nothing. */
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        // Exactly one of the three network ads is set, so the chain frees that one.
        if (facebookAd != null) {
            facebookAd.destroy();
        } else if (admobAd != null) {
            admobAd.destroy();
        } else {
            mopubAd.destroy();
        }
    }
}
