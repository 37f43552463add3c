/*
 * Main wallpaper screen built on ThemeMainActivity with three tabs: two WallpaperFragment lists
 * and a category fragment. When the observed data changes, it reloads wallpapers from
 * ThemeDataStore and hands the same list to both wallpaper tabs. The local-themes button opens
 * WallpaperLocalActivity.
 */
package com.android.store.activity.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.android.store.R;
import com.android.store.activity.theme.ThemeMainActivity;
import com.android.store.fragment.BaseFragment;
import com.android.store.fragment.wallpaper.WallpaperCategoryFragment;
import com.android.store.fragment.wallpaper.WallpaperFragment;
import com.android.store.model.WallpaperInfo;
import com.android.store.data.ThemeDataStore;
import com.android.store.util.AppHelper;

import java.util.ArrayList;

public class WallpaperMainActivity extends ThemeMainActivity {
    @Override
    public final Uri getContentUri() {
        // Same arguments as WallpaperLocalActivity.getContentUri.
        return AppHelper.getInstance().getContentUri(this, true, 2);
    }

    @Override
    public final void onDataChanged() {
        // Data can change before createFragments has run; there is nothing to update then.
        if (fragments == null) {
            return;
        }

        // One list is read per change and shared by every WallpaperFragment;
        // WallpaperCategoryFragment is skipped.
        ArrayList<WallpaperInfo> wallpapers = ThemeDataStore.getWallpapers(this);
        for (BaseFragment fragment : fragments) {
            if (fragment instanceof WallpaperFragment) {
                ((WallpaperFragment) fragment).setData(wallpapers);
            }
        }
    }

    @Override
    public final void initViews() {
        // Runs the base setup first, then sets the wallpaper title and hides the search icon while
        // keeping its space (INVISIBLE, not GONE).
        super.initViews();
        titleText.setText(R.string.wallpaper);
        ((ImageView) findViewById(R.id.iv_search)).setVisibility(View.INVISIBLE);
    }

    @Override
    protected final void createFragments() {
        // tabTitles and fragments are parallel arrays, so the title at index i labels fragment i;
        // both must keep the same length.
        tabTitles = new int[]{R.string.view_tab_main_tab_1, R.string.view_tab_main_tab_2, R.string.view_tab_main_tab_3};
        fragments = new BaseFragment[]{WallpaperFragment.newInstance(1), WallpaperFragment.newInstance(2), new WallpaperCategoryFragment()};
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_local_themes) {
            Intent intent = new Intent(this, WallpaperLocalActivity.class);
            startActivity(intent);
        } else {
            // Any other click goes to the base activity's handler.
            super.onClick(v);
        }
    }

}
