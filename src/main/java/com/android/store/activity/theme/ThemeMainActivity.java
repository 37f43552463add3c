/*
 * Top theme screen with three tabs in a ViewPager: two ThemeFragment lists and one
 * ThemeCategoryFragment. onLayoutReady checks for an SD card and, for this exact class only,
 * registers for content changes and loads themes; onDataChanged reloads them and passes the list
 * to each ThemeFragment. initTabContent relies on createFragments having filled tabTitles and
 * fragments first. The search and local buttons start children with request 291, and an 801 result
 * from them closes this screen too.
 */
package com.android.store.activity.theme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.android.store.R;
import com.android.store.activity.ThemeActivity;
import com.android.store.fragment.BaseFragment;
import com.android.store.fragment.theme.ThemeCategoryFragment;
import com.android.store.fragment.theme.ThemeFragment;
import com.android.store.model.ThemeInfo;
import com.android.store.search.ThemeSearchActivity;
import com.android.store.util.AppHelper;
import com.android.store.util.FileUtils;
import com.android.store.util.ThemeHelper;
import com.brironia.view.TabPageIndicator;

import java.util.ArrayList;

/**
 * 主题主界面，主要用于显示主题列表。
 */
public class ThemeMainActivity extends ThemeActivity implements ViewPager.OnPageChangeListener {
    // Fragments
    public BaseFragment<?>[] fragments = null;
    // Tabs
    public int[] tabTitles = null;
    // 标签指示器
    public TabPageIndicator mTabIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.getInstance().init();
    }

    // 处理contentChanged事件的方法
    @Override
    public Uri getContentUri() {
        return AppHelper.getInstance().getContentUri(this, false, 1);
    }

    @Override
    public void onDataChanged() {
        // Data changes can arrive before initTabContent has built the fragments, so they are
        // ignored until then.
        if (fragments == null) {
            return;
        }

        ArrayList<ThemeInfo> themes = AppHelper.getInstance().loadThemes(this, true);

        // Only ThemeFragment tabs take the list; the category tab is left as it is.
        for (BaseFragment<?> fragment : fragments) {
            if (fragment instanceof ThemeFragment) {
                ((ThemeFragment) fragment).updateThemes(themes);
            }
        }
    }

    @Override
    public final void onLayoutReady() {
        // With no SD card the screen shows a toast and closes instead of loading.
        if (FileUtils.isSdCardAvailable()) {
            // 仅在当前类不是子类时注册并加载主题
            if (TextUtils.equals(getClass().getName(), ThemeMainActivity.class.getName())) {
                AppHelper.getInstance().register(this);

                AppHelper.getInstance().loadThemes(this, true);
            }
        } else {
            AppHelper.getInstance().showToast(this, R.string.SdCard_Notexisting);
            this.finish();
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        backButton.setVisibility(View.GONE);
        ImageView localThemes = (ImageView) findViewById(R.id.iv_local_themes);
        localThemes.setOnClickListener(this);
        localThemes.setVisibility(View.VISIBLE);
        ImageView search = (ImageView) findViewById(R.id.iv_search);
        search.setOnClickListener(this);
        search.setVisibility(View.VISIBLE);

    }

    @Override
    public final void initTabContent() {
        super.initTabContent();
        createFragments();

        /* 为主体内容设置ViewPager层 */
        View.inflate(this, R.layout.theme_tab, tabContent);
        ViewPager viewPager = ((ViewPager) findViewById(R.id.tab_pager));
        ThemePagerAdapter pagerAdapter = new ThemePagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the fragment count keeps all three pages alive, so swiping does not
        // recreate them.
        viewPager.setOffscreenPageLimit(this.fragments.length);
        viewPager.setOnPageChangeListener(this);

        /* 设置标签指示器 */
        mTabIndicator = (TabPageIndicator) findViewById(R.id.theme_tab_indicator);
        mTabIndicator.setTitleColorSelector(R.color.tab_indicator_color_selector);
        mTabIndicator.setPaintColor(getResources().getColor(android.R.color.holo_red_light));
        // Reads tabTitles at the same index as fragments, so both arrays must stay the same
        // length.
        for (int i = 0; i < fragments.length; i++) {
            mTabIndicator.addTitle(getString(tabTitles[i]));
        }
        mTabIndicator.setViewPager(viewPager);
        mTabIndicator.setOnPageChangeListener(this);
    }

    /**
     * 创建主界面ViewPager所需的Fragments
     */
    protected void createFragments() {
        // Tabs
        this.tabTitles = new int[] { R.string.view_tab_main_tab_1,
                R.string.view_tab_main_tab_2, R.string.view_tab_main_tab_3 };
        // Fragments
        this.fragments = new BaseFragment<?>[] { ThemeFragment.newInstance(2, true, ""),
                ThemeFragment.newInstance(1, false, ""),
                ThemeCategoryFragment.newInstance() };
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Refreshes the selected tab only when it is attached, since an unattached fragment has no
        // view to update.
        BaseFragment<?> fragment = fragments[position];
        if (fragment.isAdded()) {
            fragment.refresh();
        }
    }

    /**
     * 处理点击其他view的事件(主题搜索、本地主题)
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_search) {
            Intent intent = new Intent(this, ThemeSearchActivity.class);
            this.startActivityForResult(intent, 291);
        } else if (view.getId() == R.id.iv_local_themes) {
            Intent intent = new Intent(this, ThemeLocalActivity.class);
            this.startActivityForResult(intent, 291);
        }
    }

    /**
     * 子页面要求返回时关闭本页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands a fragment's own requests (the wallpaper detail's position) back to it.
        super.onActivityResult(requestCode, resultCode, data);
        // ThemeLocalActivity returns 801 after applying the default theme, so this screen closes
        // with it.
        if (requestCode == 291 && resultCode == 801) {
            this.finish();
        }
    }
}
