/*
 * Receives the result of the weather screen's native ad request, then either shows the first ad on
 * the live screen or parks it in MediationAdCache for a later screen.
 */
package com.brironia.weather;

import com.synovan.ad.cache.MediationAdCache;
import com.synovan.core.MediationAd;
import com.synovan.loader.RequestListener;

import java.util.List;

/**
 * The weather screen's ad: shown when it arrives, or kept for the screen's next start under
 * "weather" when the screen is already gone.
 */
final class AdLoadListener implements RequestListener {
    private final WeatherActivity activity;

    AdLoadListener(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<MediationAd> ads) {
        if (activity.isDestroyed) {
            // Only the first ad is used, and the cache destroys any weather ad it already held.
            MediationAdCache.getInstance().cacheAd(MediationAdCache.TYPE_WEATHER, ads.get(0));
        } else {
            activity.showMediationAd(ads.get(0));
        }
    }

    @Override
    public void onFailed(String message) {
    }
}
