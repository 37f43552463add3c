/*
 * Plain ImageView constructors plus one reset, ۦ, for views reused in lists.
 */
package com.android.volley.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that is reused for other items, so it drops its image before it is bound again.
 */
public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drops the image and the address it was loaded from, so a late answer for the previous item
     * is not shown.
     */
    public void ۦ() {
        // Both steps are needed: clearing only the tag leaves the old picture showing, and
        // clearing only the drawable lets a late answer land.
        setTag(null);
        setImageDrawable(null);
    }
}
