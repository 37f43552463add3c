/*
 * Requests a single Audience Network native banner ad and passes it, wrapped in one
 * MediationAdItem, to onSuccess, or else calls onFailed. loadAd posts requestAd to mUIHandler with
 * no precondition. requestAd resolves the placement id, builds a NativeBannerAd, attaches a
 * listener and starts the load. Only onError and onAdLoaded report a result; the media, click and
 * impression callbacks do nothing.
 */
package com.mimeren.ads.mediation.request;

import android.text.TextUtils;
import android.util.Log;

import com.mimeren.ads.mediation.ad.MediationAdItem;
import com.mimeren.ads.mediation.ad.config.MediationConfiguration;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

public class FacebookBannerAdRequest extends AdRequestWrapper {
    private static final String TAG = FacebookBannerAdRequest.class.getSimpleName();

    @Override
    protected void loadAd() {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                requestAd();
            }
        });
    }

    final void requestAd() {
        // "fb_banner" keys both the configured id lookup and the item's ad source.
        // mFacebookBannerId is the fallback, and with both empty the request fails.
        String facebookBannerAdId = MediationConfiguration.getInstance()
                .getAdIdByPlatformAndAdUnit("fb_banner",
                        mAdBeanInfo.mAdId);
        if (TextUtils.isEmpty(facebookBannerAdId)) {
            if (mAdBeanInfo == null || TextUtils.isEmpty(mAdBeanInfo.mFacebookBannerId)) {
                onFailed("facebook banner id is null");
                return;
            }
            facebookBannerAdId = mAdBeanInfo.mFacebookBannerId;
        }
        Log.d(TAG, "requestAd facebook banner adid:" + mAdBeanInfo.mAdId + " facebookBannerAdId:"
                + facebookBannerAdId);
        // No count is passed, so one request yields at most one ad whatever mAdsNumber is.
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(mContext, facebookBannerAdId);
        NativeAdListener listener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(final Ad ad, AdError adError) {
                onFailed(adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                List<MediationAdItem> list = new ArrayList<>();
                // A load reported for any object other than this request's NativeBannerAd leaves
                // the list empty and ends in onFailed.
                if (nativeBannerAd == ad) {
                    MediationAdItem item = new MediationAdItem();
                    item.setTitle(nativeBannerAd.getAdvertiserName());
                    item.setCta(nativeBannerAd.getAdCallToAction());
                    item.setIconUrl(null);
                    item.setDescription(nativeBannerAd.getAdBodyText());
                    item.setBannerUrl(null);
                    // The item holds the banner ad object itself, so the icon and banner URLs stay
                    // null.
                    item.setNativeAd(nativeBannerAd);
                    item.setAdSource("fb_banner");
                    item.setCreatedTime(System.currentTimeMillis());
                    list.add(item);
                }

                if (list.size() == 0) {
                    onFailed("facebook banner ad request failed.");
                } else {
                    onSuccess(list);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        nativeBannerAd.setAdListener(listener);
        // Any Throwable from loadAd is reported through onFailed instead of escaping the posted
        // Runnable.
        try {
            nativeBannerAd.loadAd();
        } catch (Throwable e) {
            onFailed("facebook banner ad request failed.");
        }
    }
}
