/*
 * Sets up a theme as in use by saving it with status 5 (the status an apply leaves in
 * ThemeDetailActivityTest) and placing its .amr file where downloads are looked for. It then
 * checks that the local screen lists the default and that theme, and that tapping the default
 * sends the default-theme action to the home screen with result code 801, leaving status 2 on the
 * first loaded theme.
 */
package com.android.store.activity.theme;

import static com.android.store.StoreTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.android.store.R;
import com.android.store.StoreTesting;
import com.android.store.data.ThemeDataStore;
import com.android.store.model.ThemeInfo;
import com.android.store.util.AppHelper;
import com.android.store.util.FileUtils;
import com.common.util.hash.HashUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ThemeLocalActivityTest {

    @Test
    public void listsTheDefaultThenTheThemeInUseAndAppliesTheDefault() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppHelper.getInstance().init(context);
        // Fetching the theme also starts the server and writes its URL.
        ThemeInfo theme = StoreTesting.theme("dark", 0);
        theme.mStatus = 5;
        ThemeDataStore.saveThemeInfo(context, theme);
        File dir = new File(FileUtils.getThemeDir(FileUtils.getRootDir(context), theme._id));
        dir.mkdirs();
        // The file is empty; its name, the URL's hash plus .amr, and its place in the theme
        // directory are what mark the theme as present on disk.
        new File(dir, HashUtils.getHash(theme.mUrl) + ".amr").createNewFile();

        ThemeLocalActivity activity = Robolectric.buildActivity(ThemeLocalActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid_view);
        // Two entries: the default first, then the saved theme. The adapter can be null until
        // loading ends, hence the null check.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);

        shadowOf(grid).performItemClick(0);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals("com.brironia.theme.defaulttheme", home.getStringExtra("action"));
        assertEquals(801, shadowOf(activity).getResultCode());
        assertEquals(2, AppHelper.getInstance().loadThemes(context, true).get(0).mStatus);
    }
}
