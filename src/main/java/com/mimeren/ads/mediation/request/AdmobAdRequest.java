/*
 * Requests native ads from AdMob for the ad unit in mAdBeanInfo and reports them through onSuccess
 * or onFailed. loadAd posts requestAd to mUIHandler, which resolves the AdMob id and starts an
 * AdLoader for mAdsNumber ads. Each load or failure callback updates the shared mAdList and
 * mLeftAd and then calls onResponse, which reports only once.
 */
package com.mimeren.ads.mediation.request;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.mimeren.ads.mediation.ad.MediationAdItem;
import com.mimeren.ads.mediation.ad.config.MediationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public class AdmobAdRequest extends AdRequestWrapper {
    private static final String TAG = AdmobAdRequest.class.getSimpleName();
    private static final boolean DEBUG = false;

    List<MediationAdItem> mAdList = new ArrayList<>();
    /**
     * Answers still outstanding: set to mAdsNumber, then reduced by one for each loaded or failed
     * ad.
     */
    int mLeftAd;
    AdLoader mAdLoader;
    /**
     * Set by the first report, so no second onSuccess or onFailed follows.
     */
    private boolean mFinished = false;

    @Override
    protected void loadAd() {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                requestAd();
            }
        });
    }

    public void requestAd() {
        // API level 22 fails at once, without contacting AdMob.
        if (Build.VERSION.SDK_INT == 22) {
            /**
             * can not request in specific android version
             */
            onFailed("admob not support 5.1");
            return;
        }
        // The id configured for "admob" and this ad unit wins; mAdmobId is only the fallback, and
        // with both empty the request fails.
        String admobAdId = MediationConfiguration.getInstance()
                .getAdIdByPlatformAndAdUnit("admob",
                        mAdBeanInfo.mAdId);
        if (TextUtils.isEmpty(admobAdId)) {
            if (mAdBeanInfo == null || TextUtils.isEmpty(mAdBeanInfo.mAdmobId)) {
                onFailed("admob id is null");
                return;
            }
            admobAdId = mAdBeanInfo.mAdmobId;
        }
        mLeftAd = mAdBeanInfo.mAdsNumber;

        Log.d(TAG, "requestAd admob adid:" + mAdBeanInfo.mAdId + " admobAdId:" + admobAdId);
        AdLoader.Builder builder = new AdLoader.Builder(mContext, admobAdId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                MediationAdItem item = new MediationAdItem();
                item.setAdmobNativeAd(unifiedNativeAd);
                item.setAdSource("admob");
                item.setCreatedTime(System.currentTimeMillis());
                mAdList.add(item);
                mLeftAd--;
                // While the loader is still loading, a loaded ad is only counted and no report is
                // made. Example: with mAdsNumber 3, two loads and one failure bring mLeftAd to 0,
                // and onSuccess gets two items.
                if (mAdLoader == null || !mAdLoader.isLoading()) {
                    onResponse();
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                mLeftAd--;
                // A failure counts as an answer, so one failed ad does not fail the request;
                // onFailed comes only when the count runs out with mAdList empty.
                onResponse();
            }
        });
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder().build();

        mAdLoader = builder.withNativeAdOptions(nativeAdOptions).build();
        mAdLoader.loadAds(new AdRequest.Builder().build(), mAdBeanInfo.mAdsNumber);
    }

    // Reports the collected ads once all requested ads have answered; later answers are discarded.
    final void onResponse() {
        // Once finished, a callback only clears mAdList, and mLeftAd is no longer checked.
        if (mFinished) {
            mAdList = new ArrayList<>();
            return;
        }
        if (mLeftAd <= 0) {
            if (mAdList.isEmpty()) {
                onFailed(TAG + ", onAdFailedToLoad");
            } else {
                onSuccess(mAdList);
            }
            mFinished = true;
            mAdList = new ArrayList<>();
        }
    }
}
