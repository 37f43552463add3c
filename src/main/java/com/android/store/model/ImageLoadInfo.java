/*
 * Carries the fixed inputs of one image load in final fields. width and height go to the image
 * request as the largest size to decode to, and placeholder is shown first.
 */
package com.android.store.model;

import android.widget.ImageView;

/**
 * What AppHelper.loadImage needs to show one image: the view, the address, the size to decode to
 * and the placeholder shown until it arrives.
 */
public class ImageLoadInfo {
    public final ImageView view;
    public final String url;
    public final int width;
    public final int height;
    public final int placeholder;

    public ImageLoadInfo(ImageView view, String url, int width, int height, int placeholder, int flags) {
        this.view = view;
        this.url = url;
        this.width = width;
        this.height = height;
        this.placeholder = placeholder;
    }
}
