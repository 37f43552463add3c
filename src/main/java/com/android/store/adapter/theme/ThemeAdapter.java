/*
 * Adapter that shows the theme list as rows of three. getCount counts rows, and getView maps a row
 * and column to an item index. Each cell's frame carries its ThemeInfo as a tag, so one shared
 * click handler knows which theme to open.
 */
package com.android.store.adapter.theme;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.store.R;
import com.android.store.activity.theme.ThemeDetailActivity;
import com.android.store.adapter.DataAdapter;
import com.android.store.model.ThemeInfo;
import com.android.store.util.AppHelper;
import com.android.store.util.FileUtils;
import com.brironia.util.DensityUtils;

/**
 * The themes three to a row, each a thumbnail and its title; a tap opens the theme's detail.
 */
public class ThemeAdapter extends DataAdapter<ThemeInfo> implements View.OnClickListener {
    private static final int[] CELLS = {R.id.theme_left, R.id.theme_center, R.id.theme_right};

    private final int itemWidth;
    private final int itemHeight;

    public ThemeAdapter(Context context) {
        super(context);
        // The screen less 20 dp of margins, split three ways, at the thumbnails' 224:384.
        itemWidth = (int) ((DensityUtils.getScreenWidth(context) - 20f * FileUtils.getDensity(context)) / 3f);
        // Integer division rounds down; for example an itemWidth of 340 gives 340 * 384 / 224 =
        // 582 px.
        itemHeight = itemWidth * 384 / 224;
    }

    @Override
    public int getCount() {
        // Rounds up to whole rows: 7 themes give (7 + 2) / 3 = 3 rows, the last holding one theme,
        // and 0 themes give 0 rows.
        return (data.size() + 2) / 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row may still show other themes, so every cell is set again below.
        View row = convertView != null ? convertView : View.inflate(context, R.layout.theme_three_item, null);
        for (int i = 0; i < 3; i++) {
            View cell = row.findViewById(CELLS[i]);
            int index = position * 3 + i;
            // Cells past the end stay in the row as INVISIBLE, so the others keep their columns;
            // for example row 2 of 7 themes shows only index 6.
            if (index >= data.size()) {
                cell.setVisibility(View.INVISIBLE);
                continue;
            }
            cell.setVisibility(View.VISIBLE);
            ThemeInfo info = data.get(index);
            View image = cell.findViewById(R.id.theme_preview);
            View frame = cell.findViewById(R.id.theme_frame);
            // The picture and its frame get the same computed size, so the clickable area matches
            // the image.
            image.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
            frame.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
            ((TextView) cell.findViewById(R.id.theme_name)).setText(info.mTitle);
            AppHelper.getInstance().loadImage(info, (android.widget.ImageView) image, R.drawable.common_icon_pic_loading, itemWidth, itemHeight);
            frame.setTag(info);
            frame.setOnClickListener(this);
        }
        return row;
    }

    @Override
    public void onClick(View view) {
        ThemeInfo info = (ThemeInfo) view.getTag();
        Intent intent = new Intent(context, ThemeDetailActivity.class);
        // The theme goes as a Parcelable extra, with its title beside it.
        intent.putExtra("theme_info", (Parcelable) info);
        intent.putExtra("title", info.mTitle);
        context.startActivity(intent);
    }
}
