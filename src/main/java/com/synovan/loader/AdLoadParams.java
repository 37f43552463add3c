/*
 * A plain parameter holder that the caller fills field by field before passing it to a
 * MediationLoader.
 */
package com.synovan.loader;

import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;

/**
 * What a MediationLoader asks for: the placement's ad type, how many ads, and each network's id
 * (a network without an id is not asked). The renderers draw the ads that MoPub mediates.
 */
public class AdLoadParams {
    /**
     * Appears only in the loader's failure message.
     */
    public String adType;
    public boolean useTestMode;
    public String facebookPlacementId;
    public String adMobUnitId;
    /**
     * The number of ads asked of Facebook and AdMob; MoPub answers one ad per request.
     */
    public int count;
    public String mopubAdUnitId;
    public FacebookAdRenderer facebookRenderer;
    public GooglePlayServicesAdRenderer googlePlayRenderer;
    public MoPubStaticNativeAdRenderer mopubRenderer;
}
