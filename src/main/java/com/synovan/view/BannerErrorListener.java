/*
 * Volley error callback for one banner image request, paired with BannerResponseListener; it
 * changes no view and only writes a warning log that carries the VolleyError.
 */
package com.synovan.view;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** A failed banner download leaves its view empty; the reason is logged. */
final class BannerErrorListener implements Response.ErrorListener {
    final MediationAdView owner;

    BannerErrorListener(MediationAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("MediationAdView", "banner download failed", error);
    }
}
