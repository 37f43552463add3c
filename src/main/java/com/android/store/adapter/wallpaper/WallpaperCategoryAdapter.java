/*
 * Adapter for the wallpaper categories. Rows come from the theme categories' row builder, and a
 * tap opens DetailsActivity for that category.
 */
package com.android.store.adapter.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.android.store.activity.DetailsActivity;
import com.android.store.adapter.DataAdapter;
import com.android.store.adapter.theme.ThemeCategoryAdapter;
import com.android.store.model.WallpaperCategoryInfo;

/**
 * The wallpaper categories, each its icon, name and description; a tap opens the category's
 * wallpapers.
 */
public class WallpaperCategoryAdapter extends DataAdapter<WallpaperCategoryInfo> implements View.OnClickListener {

    public WallpaperCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WallpaperCategoryInfo info = data.get(position);
        // The wallpaper category supplies its own name and description fields to the shared row,
        // which tags the row with this category.
        return ThemeCategoryAdapter.getRow(context, convertView, info, info.mCategoryName, info.mCategoryDescription, this);
    }

    /**
     * The category's list: a wallpaper fragment (type 32) asking for the category's type.
     */
    @Override
    public void onClick(View view) {
        // The tag is the WallpaperCategoryInfo that getRow attached to this row.
        WallpaperCategoryInfo info = (WallpaperCategoryInfo) view.getTag();
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("fragment_type", 32);
        intent.putExtra("title", info.mCategoryName);
        // The category's type, not its name, goes under the "CategoryChildName" key; the title
        // extra carries the name.
        intent.putExtra("CategoryChildName", info.mCategoryType);
        context.startActivity(intent);
    }
}
