/*
 * Exercises the wallpaper detail screen on the first page of wallpapers from the local server.
 * setUp parses that page once, and open(index) passes the whole page as "all" and one entry as
 * "single". The tests cover the pager growing as it nears the end and asking for the next page
 * only once, panning the picture with the slider, the position returned on back, screens that
 * close when the wallpaper is not in the list, and download, share, delete and apply as the system
 * wallpaper.
 */
package com.android.store.activity.wallpaper;

import static com.android.store.StoreTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.android.launcher3.BrironiaLauncher;
import com.android.store.R;
import com.android.store.StoreTesting;
import com.android.store.data.ThemeDataStore;
import com.android.store.model.WallpaperInfo;
import com.android.store.util.AppHelper;
import com.android.store.util.FileUtils;
import com.android.store.widget.DownloadButton;
import com.android.store.widget.WallpaperPreviewImageView;
import com.android.store.widget.WallpaperPreviewViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperDetailActivityTest {
    private ArrayList<WallpaperInfo> page;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppHelper.getInstance().init(RuntimeEnvironment.getApplication());
        // Reads data.paperList with org.json, then hands its text to the app's parser with the
        // app's list type. The result is copied into an ArrayList because
        // putParcelableArrayListExtra takes only that type.
        try (InputStream in = new URL(StoreTesting.server().getUrl() + "/wallpapers?type=1").openStream()) {
            String json = new org.json.JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("data").getJSONArray("paperList").toString();
            page = new ArrayList<>((List<WallpaperInfo>) AppHelper.getInstance().getParser().parse(json, new WallpaperListTypeToken(null).getType()));
        }
    }

    private WallpaperDetailActivity open(int index) {
        Intent intent = new Intent().putParcelableArrayListExtra("all", page).putExtra("single", (android.os.Parcelable) page.get(index)).putExtra("type", 1);
        return Robolectric.buildActivity(WallpaperDetailActivity.class, intent).setup().get();
    }

    @Test
    public void pagesNearTheEndShowsTheWholePictureWhichTheSliderPansAndReturnsThePosition() {
        WallpaperDetailActivity activity = open(26);
        WallpaperPreviewViewPager pager = activity.findViewById(R.id.viewpager);
        // The pager must hold 36 wallpapers before the picture at 26 is read.
        waitFor(() -> pager.getAdapter().getCount() == 36);
        WallpaperPreviewImageView picture = pager.getImageView(26);
        // touchEnabled turns true once the picture can be moved, so the checks below see its
        // loaded bitmap and matrix.
        waitFor(() -> picture.touchEnabled);
        // 1440 x 1280 at the screen's height is wider than the screen: the slider shows and pans it
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seek_bar).getVisibility());
        assertTrue(((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight() > 0);
        // Index 2 of a Matrix's nine values is the x translation, the only value compared here.
        float[] before = new float[9];
        float[] after = new float[9];
        picture.getImageMatrix().getValues(before);
        View track = activity.findViewById(R.id.seekbar_bg);
        long now = SystemClock.uptimeMillis();
        // A press at x 100 and a move to 130 along the slider track must shift the picture left,
        // which lowers its x translation.
        track.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 5, 0));
        track.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 130, 5, 0));
        picture.getImageMatrix().getValues(after);
        assertTrue(after[2] < before[2]);
        // from an identity matrix as well the slider pans the picture and centring puts it back
        picture.setImageMatrix(null);
        // The earlier press at 100 still holds, so this move to 160 pans the reset identity matrix
        // into a negative x translation.
        track.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 160, 5, 0));
        picture.getImageMatrix().getValues(after);
        assertTrue(after[2] < 0);
        picture.setImageMatrix(null);
        // Centring from identity must give back the x translation the screen started with, within
        // half a pixel.
        picture.centerImage();
        picture.getImageMatrix().getValues(after);
        assertEquals(before[2], after[2], 0.5f);

        // A single tap hides the controls; the download button becomes INVISIBLE rather than GONE.
        activity.onSingleTapUp(null);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.download_btn).getVisibility());
        // Back sets result code 331 with the shown position, 26, so the caller can return to the
        // wallpaper last seen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(331, shadowOf(activity).getResultCode());
        assertEquals(26, shadowOf(activity).getResultIntent().getIntExtra("position", -1));
    }

    @Test
    public void swipesBeforeTheNextPageArrivesAskForItOnce() {
        WallpaperDetailActivity activity = open(20);
        WallpaperPreviewViewPager pager = activity.findViewById(R.id.viewpager);
        // Jumping from 26 to 28 without waiting lets each jump ask for the next page while the
        // first request is still pending.
        for (int position = 26; position < 29; position++) {
            pager.setCurrentItem(position, false);
        }
        waitFor(() -> pager.getAdapter().getCount() >= 36);
        pager.setCurrentItem(35, false);
        waitFor(() -> activity.getString(R.string.no_more_items_hint).equals(ShadowToast.getTextOfLatestToast()));
        // Still exactly 36 after reaching the last item: one more page was appended, and a
        // repeated request would have pushed the count past that. The toast shows there is no page
        // after it.
        assertEquals(36, pager.getAdapter().getCount());
    }

    @Test
    public void aWallpaperOutsideTheListOrNoListClosesTheScreen() {
        // With entry 0 removed, "single" names a wallpaper missing from "all"; the second intent
        // has no list at all. Both screens must finish during setup.
        WallpaperInfo other = page.remove(0);
        Intent outside = new Intent().putParcelableArrayListExtra("all", page).putExtra("single", (android.os.Parcelable) other);
        for (Intent intent : new Intent[]{outside, new Intent().putExtra("single", (android.os.Parcelable) other)}) {
            ActivityController<WallpaperDetailActivity> controller = Robolectric.buildActivity(WallpaperDetailActivity.class, intent).setup();
            assertTrue(controller.get().isFinishing());
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void downloadsSharesAndDeletesThenAnotherAppliesOnTheHomeScreen() {
        WallpaperDetailActivity activity = open(0);
        DownloadButton button = activity.findViewById(R.id.download_btn);
        activity.findViewById(R.id.tv_item_download_bottom).performClick();
        // Downloading wallpaper 0 stores its file under .WallpaperResources and saves a wallpaper
        // row whose status is 2.
        waitFor(() -> button.getStatus() == DownloadButton.DownloadStatus.APPLY);
        File file = FileUtils.getWallpaperFile(activity, ".WallpaperResources", page.get(0).path);
        assertNotNull(file);
        assertEquals(2, ThemeDataStore.getWallpapers(activity).get(0).mStatus);

        activity.findViewById(R.id.iv_btn_item_download_bottom_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        // Share asks for confirmation and then starts a chooser; the share intent itself sits in
        // its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The picture goes out as a content URI with a read grant, so the receiving app can read
        // it without a file path.
        assertNotEquals(0, share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        activity.findViewById(R.id.iv_btn_item_download_bottom_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        assertTrue(activity.isFinishing());
        // After deleting, the file can no longer be found and no wallpaper row is left.
        assertNull(FileUtils.getWallpaperFile(activity, ".WallpaperResources", page.get(0).path));
        assertTrue(ThemeDataStore.getWallpapers(activity).isEmpty());

        WallpaperDetailActivity other = open(1);
        DownloadButton otherButton = other.findViewById(R.id.download_btn);
        other.findViewById(R.id.tv_item_download_bottom).performClick();
        waitFor(() -> otherButton.getStatus() == DownloadButton.DownloadStatus.APPLY);
        // A second click on the downloaded wallpaper applies it, and the screen finishes once that
        // is done.
        other.findViewById(R.id.tv_item_download_bottom).performClick();
        waitFor(other::isFinishing);
        File applied = FileUtils.getWallpaperFile(other, ".WallpaperResources", page.get(1).path);
        // The system wallpaper's first pixel must match the downloaded file's first pixel.
        assertEquals(BitmapFactory.decodeFile(applied.getPath()).getPixel(0, 0),
                shadowOf(WallpaperManager.getInstance(other)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        Intent home = shadowOf(other).getNextStartedActivity();
        assertTrue(home.getBooleanExtra("apply_wallpaper", false));
        // The home intent must carry apply_wallpaper and resolve to the launcher activity.
        assertEquals(BrironiaLauncher.class.getName(),
                other.getPackageManager().resolveActivity(home, 0).activityInfo.name);
    }
}
