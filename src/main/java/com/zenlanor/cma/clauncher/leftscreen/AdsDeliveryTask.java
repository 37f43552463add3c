/*
 * Runs on the left screen's handler. It appends each delivered ad to the queue and shows one at
 * once only when the screen is idle; otherwise the ads wait for the next refreshAds.
 */
package com.zenlanor.cma.clauncher.leftscreen;

import com.mimeren.ads.mediation.ad.MediationAdItem;

import java.util.List;

final class AdsDeliveryTask implements Runnable {

    final List adItems;
    final AdRequestListener listener;

    AdsDeliveryTask(AdRequestListener listener, List adItems) {
        this.listener = listener;
        this.adItems = adItems;
    }

    @Override
    public final void run() {
            for (MediationAdItem item : (List<MediationAdItem>)adItems) {
                listener.container.adQueue.offer(item);
            }
            if (listener.container.idle) {
                listener.container.showNextAd();
            }
    }

}
