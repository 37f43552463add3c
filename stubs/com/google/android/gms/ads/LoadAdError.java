// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): ad services are not rebuilt here.
package com.google.android.gms.ads;

/** Why a load failed, as the SDK hands it to AdListener.onAdFailedToLoad. */
public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
