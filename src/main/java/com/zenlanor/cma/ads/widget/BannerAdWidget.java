/*
 * Launcher widget that shows one mediation ad at a time from a queue and refills the queue toward
 * two ads. Showing or resuming calls refreshAds, which drops invalid ads, shows the next queued
 * one and requests the shortfall. BannerRequestListener posts results to the main-thread handler,
 * where BannerAdsRunnable queues them and shows one if canShowNext allows. Views are looked up in
 * onFinishInflate, so showNextAd depends on inflation being finished.
 */
package com.zenlanor.cma.ads.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenlanor.cma.clauncher.LauncherWidget;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.widget.WidgetHost;
import com.zenlanor.cma.widget.WidgetSlot;
import com.zenlanor.elegant.ads.MediationAdsItemView;
import com.mimeren.ads.mediation.ad.MediationAdItem;
import com.mimeren.ads.mediation.request.AdBeanInfo;
import com.mimeren.ads.mediation.request.AdRequestFactory;

import java.util.Iterator;
import java.util.LinkedList;

public class BannerAdWidget extends FrameLayout implements
		OnPageChangeListener, LauncherWidget {
	private LinearLayout adContainer;
	private MediationAdsItemView adView;
	Handler handler;
	/**
	 * Queue of ads waiting to be shown; filled by BannerAdsRunnable and drained one at a time by
	 * showNextAd.
	 */
	LinkedList<MediationAdItem> pendingAds;
	/**
	 * True after a refresh until an ad is bound, so ads that arrive later are shown only if
	 * nothing was shown since that refresh.
	 */
	boolean canShowNext;
	/**
	 * Starts at 0, so the first onResume always refreshes.
	 */
	private long lastShownTime;

	public BannerAdWidget(Context context) {
		this(context, null);
	}

	public BannerAdWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BannerAdWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		handler = new Handler(Looper.getMainLooper());
		pendingAds = new LinkedList<MediationAdItem>();
		canShowNext = true;
	}

	private void refreshAds() {
		canShowNext = true;
		if (!pendingAds.isEmpty()) {
			// Removes ads that are no longer valid before anything is shown.
			Iterator<MediationAdItem> iterator = pendingAds.iterator();
			do {
				if (!iterator.hasNext()) {
					break;
				}
				MediationAdItem mediationadsitem = iterator.next();
				if (!mediationadsitem.isAdValid()) {
					iterator.remove();
				}
			} while (true);
		}

		if (pendingAds.size() > 0) {
			showNextAd();
		}

		// Example: 3 queued ads, one invalid, leave 2; showing one leaves 1, so needed = 1 and one
		// more ad is requested.
		int needed = 2 - pendingAds.size();
		if (needed > 0) {
			AdBeanInfo requestinfo = new AdBeanInfo();
			requestinfo.mAdId = "7";
			requestinfo.mFacebookId = "";
            requestinfo.mAdmobId = "<ADMOB_BANNER_AD_UNIT_ID>";
			requestinfo.mAdsNumber = needed;
			(new AdRequestFactory(new BannerRequestListener(this),
					getContext().getApplicationContext(), requestinfo)).load();
		}
	}

	final void showNextAd() {
		if (!pendingAds.isEmpty()) {
			// poll takes the ad out of the queue, so each ad is bound at most once.
			MediationAdItem adItem = pendingAds.poll();
			if (adItem != null) {
				// Hides the container and shows the ad view in its place.
				adContainer.setVisibility(View.GONE);
				adView.setVisibility(View.VISIBLE);
				adView.setAdLayoutId(R.layout.open_ad_content);
				adView.bindAd(adItem, 8);
				canShowNext = false;
				lastShownTime = System.currentTimeMillis();
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		adContainer = (LinearLayout) findViewById(R.id.banner_container);
		adView = (MediationAdsItemView) findViewById(R.id.ads_item_view);
	}

	@Override
	public final void bind(WidgetHost host, WidgetSlot slot) {
	}

	@Override
	public final void onShow() {
		refreshAds();
	}

	@Override
	public final void onHide() {
		// adView is null until onFinishInflate has run.
		if (adView != null) {
			adView.clearAd();
		}
	}

	@Override
	public final boolean isAlwaysVisible() {
		return true;
	}

	@Override
	public final void onResume() {
		// Refreshes only when more than ten seconds (10,000 ms) have passed since an ad was last
		// shown.
		if (System.currentTimeMillis() - lastShownTime > 10 * 1000) {
			refreshAds();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
