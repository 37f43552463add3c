/*
 * Receives ad mediation results for NewWeatherDetail and uses only the first ad returned: if the
 * screen is already destroyed the ad is cached under "weather", otherwise showing it is posted to
 * the screen's handler.
 */
package com.zenlanor.cma.weather.newWeather;

import android.util.Log;

import com.mimeren.ads.mediation.ad.MediationAdItem;
import com.mimeren.ads.mediation.ad.helper.AdCacheHelper;
import com.mimeren.ads.mediation.request.RequestListener;

import java.util.List;

final class AdRequestListener implements RequestListener {

    final NewWeatherDetail detail;

    AdRequestListener(NewWeatherDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onSuccess(List<MediationAdItem> list) {
        // A null or empty result is dropped silently, unlike a failure, which is logged.
        if (list == null || list.size() == 0) {
            return;
        }
        if (detail.destroyed) {
            AdCacheHelper.getInstance().cacheAd("weather", list.get(0));
        } else {
            detail.handler.post(new AdShowRunnable(AdRequestListener.this, list));
        }
    }

    @Override
    public void onFailed(String message) {
        Log.e("NewWeatherDetail", message);
    }
}
