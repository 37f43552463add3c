// Stand-in for the MoPub SDK (com.mopub): ad services are not rebuilt here.
package com.mopub.nativeads;

/** A loaded native ad. The stand-in never loads one. */
public class NativeAd {
    public void destroy() {
    }
}
