/*
 * Fragment pager adapter whose pages come from the activity's fragments array.
 */
package com.android.store.activity.theme;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The store home's tabs: one page per fragment of the activity.
 */
final class ThemePagerAdapter extends FragmentPagerAdapter {
    private final ThemeMainActivity activity;

    ThemePagerAdapter(ThemeMainActivity activity, FragmentManager manager) {
        super(manager);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the array's own fragments. The array must be filled before the pager asks for
        // pages, and its length and order fix the tabs.
        return activity.fragments[position];
    }

    @Override
    public int getCount() {
        return activity.fragments.length;
    }
}
