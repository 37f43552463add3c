// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): ad services are not rebuilt here.
package com.google.android.gms.ads;

/** The events of an ad load; each does nothing unless overridden. */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
