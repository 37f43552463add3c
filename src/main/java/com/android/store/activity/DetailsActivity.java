/*
 * Shows one content fragment inside the shared theme layout, chosen by the intent's
 * "fragment_type" extra. Type 16 gets a ThemeFragment, type 32 a WallpaperFragment, and any other
 * type leaves the content area empty. Only type 16 returns a content URI, so only it gets the base
 * class's observer and reloads its themes on change.
 */
package com.android.store.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.store.R;
import com.android.store.fragment.BaseFragment;
import com.android.store.fragment.theme.ThemeFragment;
import com.android.store.fragment.wallpaper.WallpaperFragment;
import com.android.store.util.AppHelper;

public class DetailsActivity extends ThemeActivity {
    private int fragmentType;
    private Bundle arguments;
    private BaseFragment<?> currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        arguments = getIntent().getExtras();
        if (arguments == null) {
            finish();
        } else {
            fragmentType = arguments.getInt("fragment_type");
        }
        // This still runs after finish(), because Android requires onCreate to call through to
        // super. fragmentType must already be set here, since the base onCreate asks getContentUri
        // for a URI.
        super.onCreate(savedInstanceState);
    }

    @Override
    public final Uri getContentUri() {
        if (fragmentType == 16) {
            return AppHelper.getInstance().getContentUri(this, false, 1);
        } else {
            return null;
        }
    }

    @Override
    public final void onDataChanged() {
        // Reached from the base class's content observer; the reloaded themes go to the fragment
        // only when it is a ThemeFragment.
        BaseFragment<?> fragment = currentFragment;
        if (fragment != null && fragment instanceof ThemeFragment) {
            ((ThemeFragment) fragment).updateThemes(AppHelper.getInstance().loadThemes(this, true));
        }
    }

    @Override
    public final void initViews() {
        super.initViews();

        String title = getIntent().getStringExtra("title");
        // A null or empty title extra keeps the title from the layout.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }

        findViewById(R.id.detail_top_bg).setVisibility(View.VISIBLE);
    }

    @Override
    public final void initTabContent() {
        BaseFragment<?> fragment = null;
        switch (fragmentType) {
            case 32:
                fragment = WallpaperFragment.newInstance(3);
                // newInstance already gives the fragment an argument bundle, so the category name
                // is added to that bundle rather than replacing it.
                Bundle bundle = fragment.getArguments();
                if (bundle != null) {
                    bundle.putString("CategoryChildName", arguments.getString("CategoryChildName"));
                }
                break;
            case 16:
                fragment = new ThemeFragment();
                arguments.putBoolean("loading", true);
                fragment.setArguments(arguments);
                break;
        }
        currentFragment = fragment;
        // For an unknown type nothing is added and currentFragment stays null, which onDataChanged
        // allows for.
        if (currentFragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.theme_tab_content, currentFragment);
            transaction.commit();
        }
    }
}
