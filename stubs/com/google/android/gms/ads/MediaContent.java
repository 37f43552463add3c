// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): ad services are not rebuilt here.
package com.google.android.gms.ads;

/** The image or video of a native ad. */
public interface MediaContent {
    boolean hasVideoContent();

    float getAspectRatio();
}
