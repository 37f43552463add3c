/*
 * Receives the result of a mediation ad request and hands any non-empty ad list to the left screen
 * as an AdsDeliveryTask; failures are only logged.
 */
package com.zenlanor.cma.clauncher.leftscreen;

import android.util.Log;

import com.mimeren.ads.mediation.ad.MediationAdItem;
import com.mimeren.ads.mediation.request.RequestListener;

import java.util.List;

final class AdRequestListener implements RequestListener {

    final LeftScreenContainer container;

    AdRequestListener(LeftScreenContainer container) {
        this.container = container;
    }

    @Override
    public final void onSuccess(List<MediationAdItem> adItems) {
        if (adItems == null || adItems.size() == 0) {
            return;
        }
        // Posting to the handler built in onFinishInflate makes the queue change run on that
        // handler's thread, not on the request callback's thread.
        container.handler.post(new AdsDeliveryTask(this, adItems));
    }

    @Override
    public final void onFailed(String error) {
        Log.e("LeftScreenContainer", error);
    }

}
