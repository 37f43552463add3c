/*
 * Receives mediation results for AllAppsAdsHelper: successes are moved onto the launcher's UI
 * thread through AllAppsSuccessRunnable, and failures end the current cycle directly.
 */
package com.zenlanor.cma.ads;

import android.util.Log;

import com.zenlanor.cma.clauncher.Launcher;
import com.mimeren.ads.mediation.ad.MediationAdItem;
import com.mimeren.ads.mediation.request.RequestListener;

import java.util.List;

final class AllAppsRequestListener implements RequestListener {
    final AllAppsAdsHelper helper;
    final Launcher launcher;

    AllAppsRequestListener (AllAppsAdsHelper allAppsAdsHelper, Launcher launcher) {
        helper = allAppsAdsHelper;
        this.launcher = launcher;
    }

    @Override
    public final void onSuccess(final List<MediationAdItem> ads) {
        launcher.runOnUiThread(new AllAppsSuccessRunnable(this, ads));
    }

    @Override
    public final void onFailed(String reason) {
        Log.e("AllAppsAdsHelper", reason);
        // Acts only while a cycle is loading; passing true makes onRequestCompleted stop instead
        // of requesting the missing ads.
        if (this.helper.loading) {
            this.helper.onRequestCompleted(this.launcher, true);
        }
    }
}
