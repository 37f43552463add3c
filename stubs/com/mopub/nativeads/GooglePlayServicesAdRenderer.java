// Stand-in for the MoPub AdMob adapter (com.mopub.nativeads.GooglePlayServices*): ad services are not rebuilt here.
package com.mopub.nativeads;

public class GooglePlayServicesAdRenderer implements MoPubAdRenderer {
    public GooglePlayServicesAdRenderer(GooglePlayServicesViewBinder viewBinder) {
    }
}
