package com.android.store.adapter.wallpaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.store.R;
import com.android.store.adapter.DataAdapter;
import com.android.store.model.ImageLoadInfo;
import com.android.store.model.WallpaperInfo;
import com.android.store.util.AppHelper;
import com.android.store.util.FileUtils;
import com.brironia.util.DensityUtils;

/**
 * The wallpapers of a list (of requestType, in the category childName) three to a row, each its
 * icon and name.
 */
public class WallpaperAdapter extends DataAdapter<WallpaperInfo> {
    private static final int[] CELLS = {R.id.theme_left, R.id.theme_center, R.id.theme_right};

    protected final int requestType;
    protected final String childName;
    private final int itemWidth;
    private final int itemHeight;

    public WallpaperAdapter(Context context, int requestType, String childName) {
        super(context);
        this.requestType = requestType;
        this.childName = childName;
        // The screen less 20 dp of margins, split three ways, at the icons' 240:213.
        itemWidth = (int) ((DensityUtils.getScreenWidth(context) - 20f * FileUtils.getDensity(context)) / 3f);
        itemHeight = itemWidth * 213 / 240;
    }

    @Override
    public int getCount() {
        return (data.size() + 2) / 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : View.inflate(context, R.layout.theme_three_item, null);
        for (int i = 0; i < 3; i++) {
            View cell = row.findViewById(CELLS[i]);
            int index = position * 3 + i;
            cell.setVisibility(index < data.size() ? View.VISIBLE : View.INVISIBLE);
            if (index >= data.size()) {
                continue;
            }
            WallpaperInfo info = data.get(index);
            ImageView image = (ImageView) cell.findViewById(R.id.theme_preview);
            image.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
            cell.findViewById(R.id.theme_frame).setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
            ((TextView) cell.findViewById(R.id.theme_name)).setText(info.name);
            AppHelper.getInstance().loadImage(new ImageLoadInfo(image, info.iconPath, itemWidth, itemHeight,
                    R.drawable.common_icon_pic_loading, 0), null, 0);
        }
        return row;
    }
}
