/*
 * Exercises the theme detail screen against the local server. setUp fetches the first "nature"
 * theme, and open() passes it in as a parcelable extra. The tests cover downloading and then
 * applying from the same bottom button, applied themes and then the default tinting the launcher's
 * left page, and deleting a theme that is already on disk after confirming.
 */
package com.android.store.activity.theme;

import static com.android.store.StoreTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.Environment;
import android.os.Parcelable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.launcher3.BrironiaLauncher;
import com.android.store.R;
import com.android.store.StoreTesting;
import com.android.store.model.ThemeInfo;
import com.android.store.util.AppHelper;
import com.android.store.util.DeletedItemStore;
import com.android.store.util.FileUtils;
import com.android.store.widget.DownloadButton;
import com.brironia.AppSettings;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeDetailActivityTest {
    /**
     * Reassigned by the tinting test so that open() opens each theme in turn.
     */
    private ThemeInfo theme;

    @Before
    public void setUp() throws Exception {
        // External storage is marked mounted before anything touches theme files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        theme = StoreTesting.theme("nature", 0);
    }

    private ThemeDetailActivity open() {
        Intent intent = new Intent().putExtra("theme_info", (Parcelable) theme).putExtra("title", theme.mTitle);
        ActivityController<ThemeDetailActivity> controller = Robolectric.buildActivity(ThemeDetailActivity.class, intent);
        return controller.setup().get();
    }

    @Test
    public void downloadsWithProgressThenAppliesThroughTheHomeScreen() {
        ThemeDetailActivity activity = open();
        ViewPager recommended = activity.findViewById(R.id.recommend_viewpager);
        // twelve recommended themes, three to a page: paging both ways keeps each page's own view
        waitFor(() -> recommended.getAdapter().getCount() == 4);
        for (int page : new int[]{1, 2, 3, 0}) {
            recommended.setCurrentItem(page, false);
        }

        DownloadButton button = activity.findViewById(R.id.bottom_download_btn);
        // The first click downloads; the button reaches APPLY only once the file is in place.
        activity.findViewById(R.id.tv_item_download_bottom).performClick();
        waitFor(() -> button.getStatus() == DownloadButton.DownloadStatus.APPLY);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pb_item_download_bottom).getVisibility());
        File file = FileUtils.getThemeFile(activity, theme._id, theme.mUrl);
        assertNotNull(file);

        // The same view clicked again, now in APPLY state, applies the theme. The test expects a
        // home intent carrying the downloaded file's path, result code 801, the screen finishing,
        // and status 5 on the first theme the helper loads.
        activity.findViewById(R.id.tv_item_download_bottom).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals("com.brironia.theme.applytheme", home.getStringExtra("action"));
        assertEquals(file.getAbsolutePath(), home.getStringExtra("ThemePackage"));
        assertEquals(801, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals(5, AppHelper.getInstance().loadThemes(activity, true).get(0).mStatus);
    }

    /** The theme's colour in the store's data. */
    private static int color(ThemeInfo theme) throws IOException {
        for (JsonElement item : JsonParser.parseString(Files.readString(Paths.get(StoreServer.DATA)))
                .getAsJsonObject().getAsJsonArray("themes")) {
            if (item.getAsJsonObject().get("id").getAsString().equals(theme.mId)) {
                return Color.parseColor(item.getAsJsonObject().get("color").getAsString());
            }
        }
        throw new AssertionError(theme.mId);
    }

    /** The home screen gets the intent that the screen starts, as HOME's single instance does. */
    private static void tintsTheLeftPage(Activity screen, ActivityController<BrironiaLauncher> home, int color) {
        // Robolectric does not deliver a started intent to a running activity, so it is passed to
        // the launcher's controller by hand. Idling the looper runs the work that intent posts
        // before the date and lk text colours are compared.
        home.newIntent(shadowOf(screen).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(color, ((TextView) home.get().findViewById(R.id.date)).getCurrentTextColor());
        assertEquals(color, ((TextView) home.get().findViewById(R.id.lk)).getCurrentTextColor());
    }

    @Test
    public void appliedThemesTintTheLeftPageAndTheDefaultThemeClearsTheTint() throws Exception {
        // Recorded before the launcher is built, so its setup runs with the splash already counted
        // as shown.
        AppSettings.getInstance().markSplashShown();
        ActivityController<BrironiaLauncher> home = Robolectric.buildActivity(BrironiaLauncher.class).setup();
        // Nature is applied first and then the first dark theme, each through a fresh detail
        // screen, and after each the left page must carry the colour from that theme's data entry.
        for (ThemeInfo applied : new ThemeInfo[]{theme, StoreTesting.theme("dark", 0)}) {
            theme = applied;
            ThemeDetailActivity detail = open();
            DownloadButton button = detail.findViewById(R.id.bottom_download_btn);
            detail.findViewById(R.id.tv_item_download_bottom).performClick();
            waitFor(() -> button.getStatus() == DownloadButton.DownloadStatus.APPLY);
            detail.findViewById(R.id.tv_item_download_bottom).performClick();
            tintsTheLeftPage(detail, home, color(applied));
        }

        ThemeLocalActivity local = Robolectric.buildActivity(ThemeLocalActivity.class).setup().get();
        GridView grid = local.findViewById(R.id.grid_view);
        // Three entries: the default plus the two themes just downloaded. Entry 0 is the default,
        // and applying it brings the left page back to white.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        shadowOf(grid).performItemClick(0);
        tintsTheLeftPage(local, home, Color.WHITE);
        // The launcher is torn down explicitly so that its lifecycle ends inside the test.
        home.pause().stop().destroy();
    }

    @Test
    public void deleteAfterConfirmRemovesTheThemeAndCloses() throws Exception {
        // An empty .amr file named by the hash of the theme's URL, in the theme's directory, makes
        // the screen treat the theme as downloaded, so the button reaches APPLY without any
        // download.
        File dir = new File(FileUtils.getThemeDir(FileUtils.getRootDir(org.robolectric.RuntimeEnvironment.getApplication()), theme._id));
        dir.mkdirs();
        new File(dir, com.common.util.hash.HashUtils.getHash(theme.mUrl) + ".amr").createNewFile();
        ThemeDetailActivity activity = open();
        DownloadButton button = activity.findViewById(R.id.bottom_download_btn);
        waitFor(() -> button.getStatus() == DownloadButton.DownloadStatus.APPLY);

        // This click only opens the confirm dialog, so the screen must still be open.
        activity.findViewById(R.id.iv_btn_item_download_bottom_delete).performClick();
        assertFalse(activity.isFinishing());
        // Confirming removes the whole theme directory, closes the screen and records the theme's
        // id among the deleted items.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        assertFalse(dir.exists());
        assertTrue(activity.isFinishing());
        assertTrue(DeletedItemStore.getInstance().getDeletedIds().contains(theme.mId));
    }
}
