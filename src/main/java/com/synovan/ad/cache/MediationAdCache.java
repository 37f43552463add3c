/*
 * A process-wide singleton that parks at most one native ad per placement type between its preload
 * and the screen that shows it; the cache owns each parked ad until getAd hands it out.
 */
package com.synovan.ad.cache;

import com.synovan.core.MediationAd;

import java.util.HashMap;
import java.util.Map;

public class MediationAdCache {

    public static final String TYPE_WEATHER = "weather";
    public static final String TYPE_THEME_DETAIL = "theme_detail";

    /**
     * volatile, together with the double check in getInstance, makes sure a thread never sees a
     * half-built instance, and the lock is taken only on first use.
     */
    private static volatile MediationAdCache self = null;
    public static MediationAdCache getInstance() {
        if (self == null) {
            synchronized (MediationAdCache.class) {
                if (self == null) {
                    self = new MediationAdCache();
                }
            }
        }
        return self;
    }

    private Map<String, MediationAd> mAdsMap = new HashMap<>(2);
    private MediationAdCache() {
    }

    /**
     * One ad is kept per type, and caching a new ad destroys the one it replaces, so references to
     * the old ad must not be used afterwards.
     */
    public void cacheAd(String type, MediationAd ad) {
        MediationAd old = mAdsMap.get(type);
        if (old != null) {
            old.destroy();
        }
        mAdsMap.put(type, ad);
    }

    /**
     * Each cached ad is handed out at most once because the slot is cleared on every read; an
     * invalid ad is destroyed and null is returned.
     */
    public MediationAd getAd(String type) {
        MediationAd ad = mAdsMap.get(type);
        if (ad != null) {
            if (!ad.isValid()) {
                ad.destroy();
                ad = null;
            }
            // The key stays with a null value, which cacheAd later treats as empty.
            mAdsMap.put(type, null);
        }
        return ad;
    }
}
