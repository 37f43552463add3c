/*
 * Adapter for the theme categories, one row each. getView delegates to the shared getRow builder,
 * which the wallpaper categories reuse. The row's tag carries the category, and the click handler
 * reads it back to start DetailsActivity with the extras that choose the list.
 */
package com.android.store.adapter.theme;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.store.R;
import com.android.store.activity.DetailsActivity;
import com.android.store.adapter.DataAdapter;
import com.android.store.model.BaseInfo;
import com.android.store.model.CategoryInfo;
import com.android.store.util.AppHelper;

/**
 * The theme categories, each its icon, name and description; a tap opens the category's themes.
 */
public class ThemeCategoryAdapter extends DataAdapter<CategoryInfo> implements View.OnClickListener {

    public ThemeCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getRow sets every field again, so a recycled row from another category is fully redrawn.
        CategoryInfo info = data.get(position);
        return getRow(context, convertView, info, info.mName, info.mDescription, this);
    }

    /**
     * A category's row (the wallpaper categories' too): its icon, name and description; a tap
     * hands the row, tagged with the category, to the listener.
     */
    public static View getRow(Context context, View convertView, BaseInfo info, String name, String description,
                              View.OnClickListener listener) {
        View row = convertView != null ? convertView : View.inflate(context, R.layout.theme_category_item, null);
        ((TextView) row.findViewById(R.id.category_name)).setText(name);
        ((TextView) row.findViewById(R.id.category_description)).setText(description);
        // The icon is loaded square at the size from resources, showing a loading picture until it
        // arrives.
        int size = context.getResources().getDimensionPixelSize(R.dimen.category_icon_size);
        AppHelper.getInstance().loadImage(info, (ImageView) row.findViewById(R.id.category_icon),
                R.drawable.common_icon_pic_loading, size, size);
        // Tagging the row with its category lets one listener serve all rows.
        row.setTag(info);
        row.setOnClickListener(listener);
        return row;
    }

    /**
     * The category's list: a theme fragment (type 16) asking for request type 3 with the
     * category's type as its id.
     */
    @Override
    public void onClick(View view) {
        // The tag is the CategoryInfo that getView passed to getRow for this row.
        CategoryInfo info = (CategoryInfo) view.getTag();
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("fragment_type", 16);
        intent.putExtra("title", info.mName);
        intent.putExtra("requestType", 3);
        intent.putExtra("id", info.mType);
        context.startActivity(intent);
    }
}
