/*
 * One instance can serve every tab: the position comes from the clicked view, so only TabViews may
 * be given it or the cast fails.
 */
package com.brironia.view;

import android.view.View;

/**
 * A tap on a tab turns the pager to its page.
 */
final class TabClickListener implements View.OnClickListener {
    private final TabPageIndicator indicator;

    TabClickListener(TabPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View view) {
        indicator.viewPager.setCurrentItem(((TabPageIndicator.TabView) view).getPosition());
    }
}
