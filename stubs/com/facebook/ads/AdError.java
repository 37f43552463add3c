// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): ad services are not rebuilt here.
package com.facebook.ads;

/** The reason a load failed, as the SDK hands it to the failure callback. */
public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
