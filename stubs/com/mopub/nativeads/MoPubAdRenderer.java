// Stand-in for the MoPub SDK (com.mopub): ad services are not rebuilt here.
package com.mopub.nativeads;

/** Renders the ads of one network into the app's own layout. */
public interface MoPubAdRenderer {
}
