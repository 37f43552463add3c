/*
 * Keeps one lazily created interstitial ad, built from the ad unit string resource and wired to an
 * InterstitialAdListener, and starts loading it as soon as it is constructed. Callers check
 * isLoaded and then call show.
 */
package com.zenlanor.cma.ads;

import android.content.Context;

import com.zenlanor.cma.clauncher.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdManager {
	private static volatile InterstitialAdManager instance;
	private InterstitialAd interstitialAd;
	/**
	 * Set through setCallback and read and cleared by InterstitialAdListener; being static, it is
	 * not tied to any one manager.
	 */
	static InterstitialCallback pendingCallback;

	public static void setCallback(InterstitialCallback callback) {
		pendingCallback = callback;
	}

	/**
	 * Only the first call's context is used; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static InterstitialAdManager getInstance(Context context) {
		if (instance == null) {
			synchronized (InterstitialAdManager.class) {
				if (instance == null) {
					instance = new InterstitialAdManager(context);
				}
			}
		}
		return instance;
	}

	private InterstitialAdManager(Context context) {
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(context.getResources().getString(
				R.string.ad_unit_id));
		interstitialAd.setAdListener(new InterstitialAdListener(this));
		loadAd();
	}

	public final boolean isLoaded() {
		return interstitialAd.isLoaded();
	}

	public final void loadAd() {
		// Avoids a second request while one is pending or an ad is already waiting to be shown.
		if (interstitialAd.isLoading() || interstitialAd.isLoaded()) {
			return;
		}
		AdRequest adRequest = new AdRequest.Builder().build();
		// Anything thrown by loadAd is swallowed, leaving the ad unloaded until loadAd is called
		// again.
		try {
			interstitialAd.loadAd(adRequest);
		} catch (Throwable throwable) {
			return;
		}
	}

	public final void show() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
}
