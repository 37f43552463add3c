/*
 * Receives the result of the detail screen's ad request.
 */
package com.android.store.activity.theme;

import com.synovan.core.MediationAd;
import com.synovan.loader.RequestListener;

import java.util.List;

/**
 * Shows the first ad that the detail's request brings; without one the slot stays hidden.
 */
final class MediationAdListener implements RequestListener {
    private final ThemeDetailActivity activity;

    MediationAdListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<MediationAd> ads) {
        // The answer may arrive after the screen is gone, so a destroyed activity is left alone.
        // Only the first ad of the list is used.
        if (!activity.destroyed) {
            activity.showAd(ads.get(0));
        }
    }

    /**
     * A failed request is ignored, and the slot keeps its hidden state.
     */
    @Override
    public void onFailed(String message) {
    }
}
