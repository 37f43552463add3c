/*
 * Runs on the widget's main-thread handler, appending each newly loaded ad to the widget's queue
 * in order, then showing the next one only if nothing has been shown since the last refresh.
 */
package com.zenlanor.cma.ads.widget;

import com.mimeren.ads.mediation.ad.MediationAdItem;

import java.util.Iterator;
import java.util.List;

final class BannerAdsRunnable implements Runnable {
	final BannerRequestListener listener;
	final List ads;

	BannerAdsRunnable(BannerRequestListener bannerrequestlistener, List list) {
		listener = bannerrequestlistener;
		ads = list;
	}

	public final void run() {
		Iterator iterator = ads.iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			MediationAdItem mediationadsitem = (MediationAdItem) iterator
					.next();
			listener.widget.pendingAds.offer(mediationadsitem);
		} while (true);
		if (listener.widget.canShowNext) {
			listener.widget.showNextAd();
		}
	}
}
