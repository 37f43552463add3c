// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): ad services are not rebuilt here.
package com.facebook.ads;

import android.view.View;

import java.util.List;

public abstract class NativeAd extends NativeAdBase {
    /** Lets the SDK count the impression and take the clicks on the given views. */
    public abstract void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews);
}
