/*
 * Fills a Gallery with one image view per preview of the theme; the previews are copied into data
 * at construction. Every view the adapter creates is remembered, so recycle can reach them all
 * when the detail closes. Each getView call sizes the view for the mode and asks AppHelper to load
 * the preview at that size.
 */
package com.android.store.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.android.store.R;
import com.android.store.adapter.DataAdapter;
import com.android.store.model.ThemeInfo;
import com.android.store.util.AppHelper;
import com.android.volley.custom.RecyclingImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The previews of a theme for its detail's gallery, small or full screen.
 */
public class ThemeGalleryAdapter extends DataAdapter<ThemeInfo.Preview> {
    private final List<RecyclingImageView> views = new ArrayList<RecyclingImageView>();
    private final boolean fullScreen;

    public ThemeGalleryAdapter(Activity activity, ThemeInfo info, boolean fullScreen) {
        super(activity);
        this.fullScreen = fullScreen;
        data.addAll(info.mPreviews);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as it is; only new views join the list, so each view
        // appears in it once.
        RecyclingImageView view = (RecyclingImageView) convertView;
        if (view == null) {
            view = new RecyclingImageView(context);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            views.add(view);
        }
        // Full screen fills the parent. Otherwise the width comes from preview_width and the
        // height keeps 9:16, so 180 px wide gives 180 * 16 / 9 = 320 px high.
        int width = fullScreen ? parent.getWidth() : context.getResources().getDimensionPixelSize(R.dimen.preview_width);
        int height = fullScreen ? parent.getHeight() : width * 16 / 9;
        view.setLayoutParams(new Gallery.LayoutParams(fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : height));
        // The same width and height go to the loader as the decode size. In full screen these are
        // the parent's current size, which is 0 before the parent is laid out.
        AppHelper.getInstance().loadImage(data.get(position), view, R.drawable.common_icon_pic_loading, width, height);
        return view;
    }

    /**
     * Lets go of the previews' images when the detail closes.
     */
    public void recycle() {
        for (RecyclingImageView view : views) {
            view.ۦ();
        }
        // Clearing the list after the loop drops the adapter's hold on the views.
        views.clear();
    }
}
