/*
 * Runnable that AdRequestListener posts to the screen's handler; it shows the first ad of the
 * received list.
 */
package com.zenlanor.cma.weather.newWeather;

import com.mimeren.ads.mediation.ad.MediationAdItem;

import java.util.List;

class AdShowRunnable implements Runnable {
    final AdRequestListener owner;
    final List items;
    AdShowRunnable(AdRequestListener listener, List items) {
        this.owner = listener;
        this.items = items;
    }
    public void run() {
        owner.detail.showAd((MediationAdItem) items.get(0));
    }
}
