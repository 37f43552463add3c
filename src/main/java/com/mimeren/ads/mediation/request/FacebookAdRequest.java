/*
 * Requests native ads from Audience Network through a NativeAdsManager and passes the usable ones
 * to onSuccess, or else calls onFailed. loadAd refuses the request unless mHasBanner is set, and
 * otherwise posts requestAd to mUIHandler. requestAd resolves the placement id and asks the
 * manager for mAdsNumber ads; the listener then turns the returned ads into MediationAdItem
 * objects.
 */
package com.mimeren.ads.mediation.request;

import android.text.TextUtils;
import android.util.Log;

import com.mimeren.ads.mediation.ad.MediationAdItem;
import com.mimeren.ads.mediation.ad.config.MediationConfiguration;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;
import java.util.List;

public class FacebookAdRequest extends AdRequestWrapper {
    private static final String TAG = FacebookAdRequest.class.getSimpleName();


    @Override
    protected void loadAd() {
        if (mAdBeanInfo != null && mAdBeanInfo.mHasBanner) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestAd();
                }
            });
        } else {
            onFailed("facebook ad need banner.");
        }

    }

    final void requestAd() {
        // The id configured for "facebook" and this ad unit wins; mFacebookId is only the
        // fallback, and with both empty the request fails.
        String facebookAdId = MediationConfiguration.getInstance()
                .getAdIdByPlatformAndAdUnit("facebook",
                        mAdBeanInfo.mAdId);
        if (TextUtils.isEmpty(facebookAdId)) {
            if (mAdBeanInfo == null || TextUtils.isEmpty(mAdBeanInfo.mFacebookId)) {
                onFailed("facebook id is null");
                return;
            }
            facebookAdId = mAdBeanInfo.mFacebookId;
        }
        Log.d(TAG, "requestAd facebook adid:" + mAdBeanInfo.mAdId + " facebookAdId:" + facebookAdId);
        final NativeAdsManager manager = new NativeAdsManager(mContext, facebookAdId, mAdBeanInfo.mAdsNumber);
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                List<MediationAdItem> list = new ArrayList<>();
                NativeAd nativeAd;
                int i = 0;
                // The do-while pulls at least once, even when mAdsNumber is 0. i counts every ad
                // pulled, skipped ones included, and the loop stops at the first null or after
                // mAdsNumber pulls.
                do {
                    nativeAd = manager.nextNativeAd();
                    // Ads that lack an icon or a cover image are dropped. Example: with mAdsNumber
                    // 3, an ad with both, then one without a cover, then null gives a one-item
                    // list and onSuccess.
                    if (nativeAd != null && nativeAd.getAdIcon() != null && nativeAd.getAdCoverImage() != null) {
                        MediationAdItem item = new MediationAdItem();
                        item.setTitle(nativeAd.getAdvertiserName());
                        item.setCta(nativeAd.getAdCallToAction());
                        // Items carry the NativeAd object itself, so the icon and banner URLs stay
                        // null.
                        item.setIconUrl(null);
                        item.setDescription(nativeAd.getAdBodyText());
                        item.setBannerUrl(null);
                        item.setNativeAd(nativeAd);
                        item.setAdSource("facebook");
                        item.setCreatedTime(System.currentTimeMillis());
                        list.add(item);
                    }
                    i++;
                } while (nativeAd != null && i < mAdBeanInfo.mAdsNumber);
                if (list.size() == 0) {
                    onFailed("facebook ad request failed.");
                } else {
                    onSuccess(list);
                }
            }

            @Override
            public void onAdError(AdError adError) {
                onFailed(adError.getErrorMessage());
            }
        });
        // Any Throwable from loadAds becomes onFailed instead of escaping the posted Runnable.
        try {
            manager.loadAds();
        } catch (Throwable e) {
            onFailed("facebook ad request failed.");
        }
    }
}
