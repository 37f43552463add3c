/*
 * Adapter that shows wallpapers as rows of three in two modes, fixed by which constructor ran.
 * Given an activity, it is "my wallpapers": each setData replaces the list, and clicks, long
 * presses and corner taps go to that activity, which must implement both listener interfaces for
 * the casts in getView. Without one, it is a store list: pages append, and a tap opens
 * WallpaperDetailActivity with the whole list, started from the fragment that owns the clicked
 * view.
 */
package com.android.store.adapter.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.android.store.R;
import com.android.store.activity.wallpaper.WallpaperDetailActivity;
import com.android.store.adapter.DataAdapter;
import com.android.store.model.ImageLoadInfo;
import com.android.store.model.WallpaperInfo;
import com.android.store.util.AppHelper;
import com.android.store.util.FileUtils;
import com.brironia.util.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The wallpapers three to a row, each its picture and name. A list of the store (of requestType,
 * in the category childName) opens the detail on a tap; "my wallpapers" (made with its activity)
 * shows the saved files, hands taps and long presses to the activity and, in edit mode, shows each
 * cell's delete corner.
 */
public class WallpaperAdapter extends DataAdapter<WallpaperInfo> implements View.OnClickListener {
    private static final int[] CELLS = {R.id.theme_left, R.id.theme_center, R.id.theme_right};
    private static final int[] CORNERS = {R.id.left_corner, R.id.center_corner, R.id.right_corner};

    /**
     * Sent to the detail as "type"; "my wallpapers" uses 4.
     */
    protected final int requestType;
    protected final String childName;
    private final Activity activity;
    private final int itemWidth;
    private final int itemHeight;
    /**
     * Read only in getView, so a change shows once the list is redrawn.
     */
    private boolean editMode;

    public WallpaperAdapter(Context context, int requestType, String childName) {
        this(context, requestType, childName, null);
    }

    public WallpaperAdapter(Activity activity) {
        // The activity serves both as the context and as the receiver of the taps, with request
        // type 4 and no category.
        this(activity, 4, null, activity);
    }

    private WallpaperAdapter(Context context, int requestType, String childName, Activity activity) {
        super(context);
        this.requestType = requestType;
        this.childName = childName;
        this.activity = activity;
        // The screen less 20 dp of margins, split three ways, at the icons' 240:213.
        itemWidth = (int) ((DensityUtils.getScreenWidth(context) - 20f * FileUtils.getDensity(context)) / 3f);
        // Integer division rounds down; for example an itemWidth of 300 gives 300 * 213 / 240 =
        // 266 px.
        itemHeight = itemWidth * 213 / 240;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * A copy, so the list put in the detail's bundle is separate from the adapter's own.
     */
    public ArrayList<WallpaperInfo> getWallpapers() {
        return new ArrayList<WallpaperInfo>(data);
    }

    public void removeItem(int index) {
        // The index counts items, not rows, as the corner's tag does.
        data.remove(index);
        notifyDataSetChanged();
    }

    /**
     * A page of the store's list is added after the ones before; "my wallpapers" is replaced.
     */
    @Override
    public void setData(List<WallpaperInfo> items) {
        if (activity != null) {
            // Clearing before the base merge makes the new list the whole content; the duplicate
            // check then only drops repeats within it.
            data.clear();
        }
        super.setData(items);
    }

    @Override
    public int getCount() {
        // Whole rows, rounded up: 4 wallpapers give (4 + 2) / 3 = 2 rows.
        return (data.size() + 2) / 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : View.inflate(context, R.layout.wallpaper_three_item, null);
        for (int i = 0; i < 3; i++) {
            View cell = row.findViewById(CELLS[i]);
            int index = position * 3 + i;
            // Cells past the data are INVISIBLE rather than GONE, so the last row keeps its column
            // places.
            cell.setVisibility(index < data.size() ? View.VISIBLE : View.INVISIBLE);
            if (index >= data.size()) {
                continue;
            }
            WallpaperInfo info = data.get(index);
            ImageView image = (ImageView) cell.findViewById(R.id.theme_preview);
            View frame = cell.findViewById(R.id.theme_frame);
            image.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
            frame.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
            ((TextView) cell.findViewById(R.id.theme_name)).setText(info.name);
            // Loads the icon at the cell size, passing the saved file too when the wallpaper has a
            // save path.
            AppHelper.getInstance().loadImage(new ImageLoadInfo(image, info.iconPath, itemWidth, itemHeight,
                    R.drawable.common_icon_pic_loading, 0), info.mSavePath != null ? new File(info.mSavePath) : null, 0);
            frame.setTag(info);
            View corner = cell.findViewById(CORNERS[i]);
            // The corner is tagged with the item index, so its handler can tell which wallpaper it
            // belongs to.
            corner.setTag(index);
            corner.setVisibility(editMode ? View.VISIBLE : View.GONE);
            // Listeners are set again on every bind, replacing whatever the recycled row had.
            if (activity != null) {
                frame.setOnClickListener((View.OnClickListener) activity);
                frame.setOnLongClickListener((View.OnLongClickListener) activity);
                corner.setOnClickListener((View.OnClickListener) activity);
            } else {
                frame.setOnClickListener(this);
            }
        }
        return row;
    }

    /**
     * Opens the detail over this list from its fragment, which gets the position shown last back.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("single", (WallpaperInfo) view.getTag());
        bundle.putParcelableArrayList("all", getWallpapers());
        bundle.putInt("type", requestType);
        bundle.putString("categoryType", childName);
        Intent intent = new Intent(context, WallpaperDetailActivity.class).putExtras(bundle);
        // Started from the fragment found through the view, with request code 330, so the result
        // comes back to that fragment.
        FragmentManager.findFragment(view).startActivityForResult(intent, 330);
    }
}
