/*
 * Reacts to interstitial ad events by clearing the shared pending callback, so a registered
 * callback is notified at most once. onAdLoaded alone invokes the callback before clearing it.
 */
package com.zenlanor.cma.ads;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

final class InterstitialAdListener extends AdListener {
	final InterstitialAdManager manager;

	InterstitialAdListener(InterstitialAdManager manager) {
		this.manager = manager;
	}

	public final void onAdClosed() {
		Log.d("EnvelopeInterstitialAd", "onAdClosed");
		// Starts loading the next interstitial once the shown one closes; loadAd returns early if
		// an ad is already loading or loaded.
		manager.loadAd();
		InterstitialAdManager.pendingCallback = null;
	}

	public final void onAdFailedToLoad(int errorCode) {
		Log.d("EnvelopeInterstitialAd", (new StringBuilder(
				"onAdFailedToLoad reason:")).append(errorCode).toString());
		InterstitialAdManager.pendingCallback = null;
	}

	public final void onAdLeftApplication() {
		Log.d("EnvelopeInterstitialAd", "onAdLeftApplication");
		InterstitialAdManager.pendingCallback = null;
	}

	public final void onAdLoaded() {
		Log.d("EnvelopeInterstitialAd", "onAdLoaded");
		if (InterstitialAdManager.pendingCallback != null) {
			InterstitialAdManager.pendingCallback.onAdReady();
			InterstitialAdManager.pendingCallback = null;
		}
	}

	public final void onAdOpened() {
		Log.d("EnvelopeInterstitialAd", "onAdOpened");
		InterstitialAdManager.pendingCallback = null;
	}

}
