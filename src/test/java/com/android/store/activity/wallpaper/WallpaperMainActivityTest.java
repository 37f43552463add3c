/*
 * Drives the wallpaper store's main screen under Robolectric against the StoreTesting server, as
 * one long sequence in which each step uses the state the last one left. The popular tab must fill
 * with 30 wallpapers ordered by downloads and grow to 36 after an idle stop at the end of its
 * list. A tap in the grid opens the detail screen with the whole list, and the position the detail
 * returns scrolls the list. The newest tab is then checked for order, the category tab for its
 * load-more bar and for a click that opens a list filtered to one category, and last the
 * local-themes button.
 */
package com.android.store.activity.wallpaper;

import static com.android.store.StoreTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.android.store.R;
import com.android.store.StoreTesting;
import com.android.store.activity.DetailsActivity;
import com.android.store.fragment.wallpaper.WallpaperCategoryFragment;
import com.android.store.fragment.wallpaper.WallpaperFragment;
import com.android.store.model.WallpaperCategoryInfo;
import com.android.store.model.WallpaperInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperMainActivityTest {

    @Test
    public void tabsListByDownloadsAndDateFillAndPageTheDetailsPositionScrollsTheListAndACategoryOpensItsList() throws Exception {
        StoreTesting.server();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WallpaperMainActivity activity = Robolectric.buildActivity(WallpaperMainActivity.class).setup().get();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_search).getVisibility());
        WallpaperFragment popular = (WallpaperFragment) activity.fragments[0];
        // waitFor polls until the fragment has a view and the server's first page has been bound;
        // listed reads the items back out of that view.
        waitFor(() -> popular.getView() != null && listed(popular).size() == 30);
        // downloadsCount is a string, so it is parsed and negated to sort largest first; a count
        // that is not a number would make parseInt throw.
        assertOrdered(listed(popular), Comparator.comparingInt((WallpaperInfo w) -> -Integer.parseInt(w.downloadsCount)));
        ListView list = popular.getView().findViewById(R.id.tab_content);
        // first 0, 10 visible and 10 in total puts the last row on screen, which is 30 wallpapers
        // at three per row; the idle stop that follows asks for the next page, 6 more, giving 36.
        popular.onScroll(list, 0, 10, 10);
        popular.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> listed(popular).size() == 36);

        // the second row's middle wallpaper opens the detail over the whole list, from the fragment
        list.getChildAt(1).findViewById(R.id.theme_center).findViewById(R.id.theme_frame).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WallpaperDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(listed(popular).get(4), detail.intent.getParcelableExtra("single"));
        // The detail gets all 36 loaded wallpapers, not only the visible ones, so it can page
        // through the whole list.
        assertEquals(36, detail.intent.getParcelableArrayListExtra("all").size());
        assertEquals(1, detail.intent.getIntExtra("type", 0));
        // The result comes back with request code 331 and position 21; at three per row, 21 / 3 =
        // 7 is the row the list must scroll to.
        shadowOf(activity).receiveResult(detail.intent, 331, new Intent().putExtra("position", 21));
        waitFor(() -> list.getFirstVisiblePosition() == 7);

        ViewPager pager = activity.findViewById(R.id.tab_pager);
        pager.setCurrentItem(1);
        WallpaperFragment newest = (WallpaperFragment) activity.fragments[1];
        waitFor(() -> newest.getView() != null && listed(newest).size() == 30);
        // recommendTime in its natural order, reversed, so the newest comes first.
        assertOrdered(listed(newest), Comparator.comparing((WallpaperInfo w) -> w.recommendTime).reversed());
        pager.setCurrentItem(2);
        ListView categories = activity.fragments[2].getView().findViewById(R.id.tab_content);
        // The server's first page of categories has 4 entries.
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 4);
        // with thirty categories only a stop at the end of the list asks for more
        WallpaperCategoryFragment categoryTab = (WallpaperCategoryFragment) activity.fragments[2];
        // Twenty-six empty categories are handed to setData; the scroll calls below pass a total
        // of 30 themselves.
        ArrayList<WallpaperCategoryInfo> more = new ArrayList<>();
        for (int i = 0; i < 26; i++) {
            more.add(new WallpaperCategoryInfo());
        }
        categoryTab.setData(more);
        View loadMore = categoryTab.getView().findViewById(R.id.load_more_bar);
        // 0 + 5 visible = 5 of 30 rows does not reach the end, so the idle stop leaves the
        // load-more bar hidden.
        categoryTab.onScroll(categories, 0, 5, 30);
        categoryTab.onScrollStateChanged(categories, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(View.GONE, loadMore.getVisibility());
        // 25 + 5 = 30 reaches the last row, so this stop shows the load-more bar.
        categoryTab.onScroll(categories, 25, 5, 30);
        categoryTab.onScrollStateChanged(categories, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(View.VISIBLE, loadMore.getVisibility());
        categories.getAdapter().getView(0, null, categories).performClick();
        Intent category = shadowOf(activity).getNextStartedActivity();
        // The click starts DetailsActivity with fragment_type 32, which that activity uses to show
        // a category list.
        assertEquals(32, category.getIntExtra("fragment_type", 0));
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, category).setup().get();
        View content = details.findViewById(R.id.fragment_content);
        waitFor(() -> StoreTesting.<WallpaperInfo>listed(content).size() == 9);
        // Every wallpaper listed must belong to the clicked category, "Nature" on the test server.
        assertTrue(StoreTesting.<WallpaperInfo>listed(content).stream().allMatch(w -> w.wallpaperType.typeName.equals("Nature")));

        activity.findViewById(R.id.iv_local_themes).performClick();
        assertEquals(WallpaperLocalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * List.sort is stable, so items with equal keys keep their order and only a real ordering
     * fault makes the copy differ from the list.
     */
    private static void assertOrdered(List<WallpaperInfo> listed, Comparator<WallpaperInfo> order) {
        List<WallpaperInfo> sorted = new ArrayList<>(listed);
        sorted.sort(order);
        assertEquals(sorted, listed);
    }

    /**
     * Reads the items the fragment's view currently shows.
     */
    private static List<WallpaperInfo> listed(WallpaperFragment fragment) {
        return StoreTesting.listed(fragment.getView());
    }
}
