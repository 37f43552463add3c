// Stand-in for the MoPub SDK (com.mopub): ad services are not rebuilt here.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
