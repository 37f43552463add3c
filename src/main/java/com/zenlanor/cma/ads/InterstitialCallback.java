/*
 * Notified by InterstitialAdListener when an interstitial finishes loading after registration.
 */
package com.zenlanor.cma.ads;

public interface InterstitialCallback {
	void onAdReady();
}
