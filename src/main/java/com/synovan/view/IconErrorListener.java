/*
 * Volley error callback for one icon image request, paired with IconResponseListener; it changes
 * no view and only writes a warning log that carries the VolleyError.
 */
package com.synovan.view;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** A failed icon download leaves its view empty; the reason is logged. */
final class IconErrorListener implements Response.ErrorListener {
    final MediationAdView owner;

    IconErrorListener(MediationAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("MediationAdView", "icon download failed", error);
    }
}
