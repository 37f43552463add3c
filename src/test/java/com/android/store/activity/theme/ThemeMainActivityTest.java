/*
 * Drives the theme store's main screen against the local server. It pages the popular tab to its
 * second page, opens a category from the category tab, and checks that result code 801 coming back
 * from the search screen closes the main screen. A separate test draws the tab strip before any
 * layout.
 */
package com.android.store.activity.theme;

import static com.android.store.StoreTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.android.store.R;
import com.android.store.StoreTesting;
import com.android.store.activity.DetailsActivity;
import com.android.store.fragment.theme.ThemeCategoryFragment;
import com.android.store.fragment.theme.ThemeFragment;
import com.android.store.model.ThemeInfo;
import com.brironia.view.TabPageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeMainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Started before any screen is built so that the tabs load from this server.
        StoreTesting.server();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void tabsFillAndPageToTheEndACategoryOpensItsListAndAnApplyCloses() {
        ThemeMainActivity activity = Robolectric.buildActivity(ThemeMainActivity.class).setup().get();
        ThemeFragment popular = (ThemeFragment) activity.fragments[0];
        // the first page of 30 holds the theme whose package is not ".amr", which is dropped
        waitFor(() -> popular.getView() != null && listed(popular).size() == 29);

        ListView list = popular.getView().findViewById(R.id.tab_content);
        // Reports the list as scrolled with every item visible, which puts the last item on
        // screen, then reports the scroll as idle. That pair makes the fragment load its next
        // page, growing the list from 29 to 35.
        popular.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
        popular.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> listed(popular).size() == 35);
        // The appended page is filtered as well: every listed URL still ends in .amr.
        assertTrue(listed(popular).stream().allMatch(theme -> theme.mUrl.endsWith(".amr")));

        ViewPager pager = activity.findViewById(R.id.tab_pager);
        // Moving to tab 2 makes the pager create the category fragment, so its view exists when it
        // is read below.
        pager.setCurrentItem(2);
        ThemeCategoryFragment categories = (ThemeCategoryFragment) activity.fragments[2];
        ListView categoryList = categories.getView().findViewById(R.id.tab_content);
        waitFor(() -> categoryList.getAdapter() != null && categoryList.getAdapter().getCount() == 5);
        // Building row 1 and clicking it opens the details screen with fragment_type 16 and id
        // "city", the extras DetailsActivityTest starts from.
        categoryList.getAdapter().getView(1, null, categoryList).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(16, opened.getIntExtra("fragment_type", 0));
        assertEquals("city", opened.getStringExtra("id"));

        activity.findViewById(R.id.iv_search).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        // The search screen's result is fed back by hand; code 801, the code the apply screens
        // set, makes the main screen finish.
        shadowOf(activity).receiveResult(search, 801, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabStripDrawsBeforeItsTabsAreBuilt() {
        // The indicator gets a title but is never measured or laid out, and drawing it onto a 100
        // x 20 bitmap must not throw.
        TabPageIndicator indicator = new TabPageIndicator(RuntimeEnvironment.getApplication());
        indicator.addTitle("Popular");
        indicator.draw(new Canvas(Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Narrows the generic helper to ThemeInfo for this screen's lists.
     */
    private static List<ThemeInfo> listed(ThemeFragment fragment) {
        return StoreTesting.listed(fragment.getView());
    }
}
