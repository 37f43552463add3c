/*
 * Decides when the launcher's all-apps screen requests mediation ads, and gathers them into
 * batches of three. onAllAppsOpened applies a twenty-minute gate, the ads-enabled setting and an
 * hourly throttle based on an opening count; requestAds then starts a load unless one is already
 * in flight. Results come back through AllAppsRequestListener into pendingAds. onRequestCompleted
 * either requests the shortfall or hands a copied AdItemHolder to the launcher's adsCallback. The
 * loading flag and pendingAds are shared with the listener and runnable classes.
 */
package com.zenlanor.cma.ads;

import android.util.Log;

import com.zenlanor.cma.LockScreenController;
import com.zenlanor.cma.clauncher.Launcher;
import com.mimeren.ads.mediation.ad.MediationAdItem;
import com.mimeren.ads.mediation.request.AdBeanInfo;
import com.mimeren.ads.mediation.request.AdRequestFactory;
import common.records.AdDisplayRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class AllAppsAdsHelper {
    /**
     * Ads collected in the current cycle; filled by AllAppsSuccessRunnable and cleared once handed
     * off.
     */
    List<MediationAdItem> pendingAds;
    /**
     * True from the start of a request cycle until onRequestCompleted finishes it; callbacks that
     * arrive while it is false are ignored.
     */
    boolean loading;
    private static volatile AllAppsAdsHelper instance;

    /**
     * Double-checked lazy creation; the volatile field makes the published instance visible to
     * other threads.
     */
    public static AllAppsAdsHelper getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdManager.class) {
                if (instance == null) {
                    instance = new AllAppsAdsHelper();
                }
            }
        }
        return instance;
    }

    public AllAppsAdsHelper() {
        pendingAds = new ArrayList<MediationAdItem>(3);
        loading = false;
    }

    public final void onAllAppsOpened(Launcher launcher) {
        // True only after more than twenty minutes (1,200,000 ms) since lastAppsOpenTime;
        // otherwise, or with ads disabled, only the visible list is refreshed.
        boolean intervalOver = System.currentTimeMillis() - launcher.lastAppsOpenTime > 20 * 60 * 1000;
        if (!intervalOver || !LockScreenController.getInstance().isAdsEnabled()) {
            if (launcher.isAllAppsShowing()) {
                launcher.refreshAllApps();
            }
            return;
        }

        if (!launcher.isAllAppsShowing()) {
            requestAds(launcher);
        } else if (!AdDisplayRecord.isWithin(TimeUnit.HOURS, 1, "all_apps_ad_success")) {
            // No successful ad load within the last hour
            requestAds(launcher);
        } else {
            // Skip new requests for up to six openings after a recent successful load
            int adCount = LockScreenController.getInstance().getAdCount();
            // The one-hour check already passed to reach this branch, so this reduces to adCount <
            // 6: at count 5 the request is skipped and the count becomes 6; at count 6 a request
            // is made and the count resets to 0.
            boolean skipRequest = (adCount < 6 && AdDisplayRecord
                    .isWithin(TimeUnit.HOURS, 1, "all_apps_ad_success"));
            if (skipRequest) {
                LockScreenController.getInstance().setAdCount(adCount + 1);
            } else {
                requestAds(launcher);
                LockScreenController.getInstance().setAdCount(0);
            }
        }
    }

    private void requestAds(final Launcher launcher) {
        Log.d("AllAppsAdsHelper", "loadAds begin");
        // Start only when idle, or when the last start is more than five minutes old, so a cycle
        // that never completed stops blocking new ones.
        if (!loading
                || !AdDisplayRecord
                        .isWithin(TimeUnit.MINUTES, 5, "all_apps_request_ad")) {
            Log.d("AllAppsAdsHelper", "loadAds do");
            loadMediationAd(launcher, 3);
            loading = true;
            AdDisplayRecord.recordTime("all_apps_request_ad");
            AdDisplayRecord.recordCount("all_apps_request_ad");
        }
    }

    final void loadMediationAd(final Launcher launcher, int count) {
        Log.d("AllAppsAdsHelper", "loadMediationAd count:" + count);
        AdBeanInfo requestInfo = new AdBeanInfo();
        requestInfo.mAdId = "3";
        requestInfo.mHasBanner = false;
        requestInfo.mFacebookId = "";
        requestInfo.mAdmobId = "<ADMOB_ALL_APPS_AD_UNIT_ID>";
        // Three for a fresh cycle, or only the shortfall when onRequestCompleted tops up.
        requestInfo.mAdsNumber = count;
        AdRequestFactory requestFactory = new AdRequestFactory(
                new AllAppsRequestListener(this, launcher),
                launcher.getApplicationContext(), requestInfo);
        requestFactory.load();
    }

    final void onRequestCompleted(Launcher launcher, boolean gaveUp) {
        Log.d("AllAppsAdsHelper", "onAdRequestCompleted forceStop:" + gaveUp
                + " adcount:" + pendingAds.size());
        // Request the missing ads
        if (!gaveUp) {
            // Example: a first batch of 2 ads leaves needed = 1, so one more ad is requested and
            // loading stays true.
            int needed = 3 - pendingAds.size();
            if (needed > 0) {
                loadMediationAd(launcher, needed);
                return;
            }
        }

        // Reached after a give-up or a full batch; success is recorded even when no ads arrived.
        loading = false;
        AdDisplayRecord.recordTime("all_apps_ad_success");
        AdDisplayRecord.recordCount("all_apps_ad_success");
        if (!pendingAds.isEmpty()) {
            AdItemHolder holder = new AdItemHolder();
            // The holder gets its own copy, so clearing pendingAds next leaves the delivered ads
            // untouched.
            holder.setAds(pendingAds);
            pendingAds.clear();
            if (launcher.adsCallback != null) {
                launcher.adsCallback.onAdsLoaded(holder);
            }
        }
    }
}
