/*
 * Receives banner mediation results. Non-empty lists are posted to the widget's main-thread
 * handler for BannerAdsRunnable to queue; null or empty lists are dropped and failures are only
 * logged, so nothing is retried until the next refresh.
 */
package com.zenlanor.cma.ads.widget;

import android.util.Log;

import com.mimeren.ads.mediation.ad.MediationAdItem;
import com.mimeren.ads.mediation.request.RequestListener;

import java.util.List;

final class BannerRequestListener implements RequestListener {
    final BannerAdWidget widget;

    BannerRequestListener(BannerAdWidget bannerAdWidget) {
        widget = bannerAdWidget;
    }

    @Override
    public final void onSuccess(List<MediationAdItem> ads) {
        if (ads != null && ads.size() != 0) {
            this.widget.handler.post(new BannerAdsRunnable(this, ads));
        }
    }

    @Override
    public final void onFailed(String reason) {
        Log.e("BannerAdWidget", reason);
    }

}
