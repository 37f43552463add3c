/*
 * Runs on the UI thread after a successful load, appending any ads to the helper's pending list
 * and then, while a cycle is loading, letting onRequestCompleted top up to three or finish.
 */
package com.zenlanor.cma.ads;

import java.util.List;

final class AllAppsSuccessRunnable implements Runnable {
    final AllAppsRequestListener listener;
    final List ads;

    AllAppsSuccessRunnable(AllAppsRequestListener allAppsRequestListener, List list) {
        listener = allAppsRequestListener;
        ads = list;
    }


    public final void run() {
        if (ads != null) {
            listener.helper.pendingAds.addAll(ads);
        }

        if (listener.helper.loading) {
            listener.helper.onRequestCompleted(listener.launcher, false);
        }
    }
}
