/*
 * Receives the outcome of the left page's ad request and writes into LeftPageContainer's queue and
 * flags. Successes are applied on the container's handler; a failure only sets adPending.
 */
package com.brironia.leftpage;

import android.util.Log;

import com.synovan.core.MediationAd;
import com.synovan.loader.RequestListener;

import java.util.List;

/**
 * Hears how the left page's ad request ended: loaded ads join the page's queue, and one is shown
 * while the page waits for one; a failure leaves the request pending for the next refresh.
 */
final class AdLoadListener implements RequestListener {
    private final LeftPageContainer container;

    AdLoadListener(LeftPageContainer container) {
        this.container = container;
    }

    @Override
    public void onSuccess(final List<MediationAd> ads) {
        // Posting moves the queue change and any view setup onto the handler's thread, in the
        // order results arrive. Adding the ads before setupAdView lets the setup find them.
        container.handler.post(new Runnable() {
            @Override
            public void run() {
                container.adQueue.addAll(ads);
                if (container.needsRefresh) {
                    container.setupAdView();
                }
            }
        });
    }

    @Override
    public void onFailed(String message) {
        Log.i("LeftPageContainer", "ad load failed: " + message);
        container.adPending = true;
    }
}
