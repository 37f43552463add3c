/*
 * A JsonObjectRequest built from just the address and the two listeners, plus ۥۙ, which cancels
 * it.
 */
package com.android.volley.toolbox;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * A GET request for a JSON object of the store's server.
 */
public class u6e6u6d7 extends JsonObjectRequest {

    public u6e6u6d7(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    /**
     * Cancels the request when its screen goes away, so no answer reaches it.
     */
    public void ۥۙ() {
        // After cancel, Volley delivers neither a response nor an error to the listeners.
        cancel();
    }
}
