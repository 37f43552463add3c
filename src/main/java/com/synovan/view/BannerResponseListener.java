/*
 * Volley success callback for one banner image request: the Bitmap that Volley delivers is set
 * directly on the ImageView fixed at construction, so each view needs its own listener instance.
 */
package com.synovan.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;

/** Puts the downloaded banner of an ad into its view. */
final class BannerResponseListener implements Response.Listener<Bitmap> {
    final MediationAdView owner;
    final ImageView imageView;

    BannerResponseListener(MediationAdView owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
