package com.android.store.adapter.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.store.R;
import com.android.store.activity.DetailsActivity;
import com.android.store.adapter.DataAdapter;
import com.android.store.model.WallpaperCategoryInfo;
import com.android.store.util.AppHelper;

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
        View row = convertView != null ? convertView : View.inflate(context, R.layout.theme_category_item, null);
        WallpaperCategoryInfo info = data.get(position);
        ((TextView) row.findViewById(R.id.category_name)).setText(info.mCategoryName);
        ((TextView) row.findViewById(R.id.category_description)).setText(info.mCategoryDescription);
        int size = context.getResources().getDimensionPixelSize(R.dimen.category_icon_size);
        AppHelper.getInstance().loadImage(info, (ImageView) row.findViewById(R.id.category_icon),
                R.drawable.common_icon_pic_loading, size, size);
        row.setTag(info);
        row.setOnClickListener(this);
        return row;
    }

    /**
     * The category's list: a wallpaper fragment (type 32) asking for the category's type.
     */
    @Override
    public void onClick(View view) {
        WallpaperCategoryInfo info = (WallpaperCategoryInfo) view.getTag();
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("fragment_type", 32);
        intent.putExtra("title", info.mCategoryName);
        intent.putExtra("CategoryChildName", info.mCategoryType);
        context.startActivity(intent);
    }
}
