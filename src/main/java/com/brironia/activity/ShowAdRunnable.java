/*
 * Asks the mediation manager to show its exit ad and then finishes the held splash activity, in
 * that order.
 */
package com.brironia.activity;

import com.synovan.manager.MediationManager;

/** Shows the ready interstitial as the splash closes. */
final class ShowAdRunnable implements Runnable {
    final SplashActivity activity;

    ShowAdRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MediationManager.getInstance().showExitAd();
        activity.finish();
    }
}
