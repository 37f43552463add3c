package com.synovan.loader;

import com.synovan.core.MediationAd;

import java.util.List;

/** Hears once how a MediationLoader's request ended, on the main thread. */
public interface RequestListener {
    /** The ads of the network that filled; never empty. */
    void onSuccess(List<MediationAd> ads);

    /** No network filled; the message says why. */
    void onFailed(String message);
}
