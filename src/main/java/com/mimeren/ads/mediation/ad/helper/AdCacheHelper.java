package com.mimeren.ads.mediation.ad.helper;

import com.mimeren.ads.mediation.ad.MediationAdItem;

import java.util.HashMap;
import java.util.Map;

public class AdCacheHelper {

    public static final String TYPE_WEATHER = "weather";
    public static final String TYPE_THEME_DETAIL = "theme_detail";

    private static volatile AdCacheHelper self = null;
    public static AdCacheHelper getInstance() {
        if (self == null) {
            synchronized (AdCacheHelper.class) {
                if (self == null) {
                    self = new AdCacheHelper();
                }
            }
        }
        return self;
    }

    private Map<String, MediationAdItem> mAdsMap = new HashMap<>(2);
    private AdCacheHelper() {
    }

    /**
     * One ad is kept per type, and caching a new ad destroys the one it replaces, so references to
     * the old ad must not be used afterwards.
     */
    public void cacheAd(String type, MediationAdItem ad) {
        MediationAdItem old = mAdsMap.get(type);
        if (old != null) {
            old.destroy();
        }
        mAdsMap.put(type, ad);
    }

    /**
     * Each cached ad is handed out at most once because the slot is cleared on every read; an
     * invalid ad is destroyed and null is returned.
     */
    public MediationAdItem getCachedAd(String type) {
        MediationAdItem ad = mAdsMap.get(type);
        if (ad != null) {
            if (!ad.isAdValid()) {
                ad.destroy();
                ad = null;
            }
            mAdsMap.put(type, null);
        }
        return ad;
    }
}
