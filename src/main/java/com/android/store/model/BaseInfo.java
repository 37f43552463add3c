/*
 * Gives loadImage(BaseInfo, ...) the address to fetch, for any model that implements it.
 */
package com.android.store.model;

/**
 * An item of the store that shows an image.
 */
public interface BaseInfo {
    String getImageUrl();
}
