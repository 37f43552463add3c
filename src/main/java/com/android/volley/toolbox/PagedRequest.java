/*
 * A u6e6u6d7 request with one extra test, isFinished. It is true once an answer has been delivered
 * or the request has been cancelled.
 */
package com.android.volley.toolbox;

import com.android.volley.Response;

/**
 * A request for one more page of a list, which its screen cancels on leaving unless it is
 * finished.
 */
public class PagedRequest extends u6e6u6d7 {

    public PagedRequest(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    public boolean isFinished() {
        return hasHadResponseDelivered() || isCanceled();
    }
}
