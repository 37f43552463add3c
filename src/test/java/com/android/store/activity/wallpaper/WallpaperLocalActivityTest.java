/*
 * Seeds the local wallpaper screen with one downloaded wallpaper (a row inserted through the
 * content provider plus its file), one picture of the user's own, and one row whose file was never
 * written. It checks that only the two with files are listed, own picture first; that the
 * downloaded one opens in the detail screen with type 4; and that edit mode deletes it from the
 * list, the disk and the store, then shows a toast.
 */
package com.android.store.activity.wallpaper;

import static com.android.store.StoreTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.android.store.R;
import com.android.store.adapter.wallpaper.WallpaperAdapter;
import com.android.store.data.ThemeDataStore;
import com.android.store.model.WallpaperInfo;
import com.android.store.util.AppHelper;
import com.android.store.util.FileUtils;
import com.common.util.hash.HashUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WallpaperLocalActivityTest {

    @Test
    public void listsTheDownloadedAndTheOwnPicturesNewestFirstOpensOneAndDeletesInEditMode() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        AppHelper.getInstance().init(context);
        WallpaperInfo downloaded = new WallpaperInfo();
        downloaded.id = "w07";
        downloaded.path = "http://127.0.0.1:9/files/wallpaper/w07.png";
        // Status 2 is the status a finished download leaves in WallpaperDetailActivityTest. A
        // download time of 1000 is far older than the just-created own picture, which therefore
        // lists first.
        downloaded.mStatus = 2;
        downloaded.mDownloadTime = 1000;
        context.getContentResolver().insert(AppHelper.getInstance().getContentUri(context, true, 2),
                ThemeDataStore.toContentValues(downloaded, true));
        // A downloaded file is named by the hash of its path inside .WallpaperResources; a row is
        // listed only when this file exists.
        File file = new File(FileUtils.getDirPath(context, ".WallpaperResources"), HashUtils.getHash(downloaded.path));
        file.createNewFile();
        File own = new File(FileUtils.getDirPath(context, "Wallpapers"), "own.png");
        own.createNewFile();
        // a row whose file is gone is not listed
        WallpaperInfo gone = new WallpaperInfo();
        gone.id = "w08";
        gone.path = "http://127.0.0.1:9/files/wallpaper/w08.png";
        context.getContentResolver().insert(AppHelper.getInstance().getContentUri(context, true, 2),
                ThemeDataStore.toContentValues(gone, true));

        WallpaperLocalActivity activity = Robolectric.buildActivity(WallpaperLocalActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.wallpaper_local_gridview);
        // The adapter already exists when setup ends; only its data arrives later, which the wait
        // below covers.
        WallpaperAdapter adapter = (WallpaperAdapter) list.getAdapter();
        waitFor(() -> adapter.getWallpapers().size() == 2);
        assertEquals(own.getAbsolutePath(), adapter.getWallpapers().get(0).mSavePath);
        assertEquals(file.getAbsolutePath(), adapter.getWallpapers().get(1).mSavePath);

        // A row holds several cells, so the first row's centre cell shows the second listed
        // wallpaper, the downloaded one, which is what the detail intent carries.
        View row = adapter.getView(0, null, list);
        row.findViewById(R.id.theme_center).findViewById(R.id.theme_frame).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(4, detail.getIntExtra("type", 0));
        assertEquals(downloaded, detail.getParcelableExtra("single"));

        // A long click turns on edit mode. The row is built again so that it shows the delete mark
        // that edit mode adds.
        row.findViewById(R.id.theme_center).findViewById(R.id.theme_frame).performLongClick();
        row = adapter.getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.center_corner).getVisibility());
        row.findViewById(R.id.center_corner).performClick();
        // Deleting works in the background: the list shrinks to 1, the file is removed, the row
        // leaves the store, and the success toast comes last.
        waitFor(() -> adapter.getWallpapers().size() == 1);
        assertFalse(file.exists());
        assertTrue(ThemeDataStore.getWallpapers(context).stream().noneMatch(w -> w.id.equals("w07")));
        waitFor(() -> context.getString(R.string.delete_successfully).equals(ShadowToast.getTextOfLatestToast()));
    }
}
