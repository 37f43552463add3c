package com.android.store;

import static com.android.store.StoreTesting.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.android.store.data.ThemeDataStore;
import com.android.store.download.DownloadCallback;
import com.android.store.download.ResourceDownloader;
import com.android.store.model.ThemeInfo;
import com.android.store.util.AppHelper;
import com.android.store.util.DeletedItemStore;
import com.android.store.util.FileUtils;
import com.android.volley.toolbox.u6e6u6d7;
import com.common.util.hash.HashUtils;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreDataTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        StoreTesting.server();
        context = RuntimeEnvironment.getApplication();
        AppHelper.getInstance().init(context);
    }

    @Test
    public void parserReadsEachMarkedFieldUnderItsKeyAndNoOther() throws Exception {
        String json = "[{\"id\":\"7\",\"_id\":\"local7\",\"thumbnail\":\"t.png\",\"jumpToGooglePlayTemp\":\"true\","
                + "\"previews\":[{\"url\":\"p.png\"}],\"mTitle\":\"field name\",\"mSatuts\":5}]";
        List<ThemeInfo> themes = (List<ThemeInfo>) AppHelper.getInstance().getParser()
                .parse(json, new TypeToken<List<ThemeInfo>>() {}.getType());
        ThemeInfo theme = themes.get(0);
        assertEquals("7", theme.mId);
        assertEquals("local7", theme._id);
        assertEquals("t.png", theme.mThemeThumbnailUrl);
        assertEquals("true", theme.isJumpToGooglePlay);
        assertEquals("p.png", theme.mPreviews.get(0).mUrl);
        assertEquals("", theme.mTitle);
        assertEquals(0, theme.mSatuts);
        assertEquals("0.00", theme.mPrice);
        String written = AppHelper.getInstance().getParser().toJson(theme);
        assertTrue(written.contains("\"thumbnail\":\"t.png\""));
        assertFalse(written.contains("mSatuts") || written.contains("mAmrDir"));
    }

    @Test(expected = java.io.IOException.class)
    public void parserTurnsMalformedJsonIntoIOException() throws Exception {
        AppHelper.getInstance().getParser().parse("[{\"id\":", new TypeToken<List<ThemeInfo>>() {}.getType());
    }

    @Test
    public void themePagesFollowTheLastItemToTheEnd() throws Exception {
        List<ThemeInfo> all = new ArrayList<ThemeInfo>();
        ThemeInfo last = null;
        while (true) {
            String url = SearchUrlBuilder.getThemeUrl(context, last, 2, "");
            JSONObject[] answer = new JSONObject[1];
            AppHelper.getInstance().loadPage(context, new u6e6u6d7(url, response -> answer[0] = response, null), all.size() / 30, false);
            waitFor(() -> answer[0] != null);
            JSONArray array = FileUtils.parseArray(answer[0], url, "themes", new StringBuffer());
            if (array == null) {
                break;
            }
            List<ThemeInfo> page = (List<ThemeInfo>) AppHelper.getInstance().getParser()
                    .parse(array.toString(), new TypeToken<List<ThemeInfo>>() {}.getType());
            all.addAll(page);
            last = page.get(page.size() - 1);
        }
        assertEquals(36, all.size());
        assertEquals(36, all.stream().map(theme -> theme.mId).distinct().count());
        assertTrue(Integer.parseInt(all.get(0).mDownloadTimes) >= Integer.parseInt(all.get(35).mDownloadTimes));
    }

    @Test
    public void downloadResumesFromThePartialFileAndReportsProgress() throws Exception {
        String url = StoreTesting.server().getUrl() + "/files/theme/t03.amr";
        byte[] whole;
        try (InputStream in = new URL(url).openStream()) {
            whole = in.readAllBytes();
        }
        File dir = new File(FileUtils.getDirPath(context, ".ThemeResources"), "t03");
        dir.mkdirs();
        try (FileOutputStream partial = new FileOutputStream(new File(dir, "temp"))) {
            partial.write(whole, 0, 10);
        }
        long[] progress = new long[2];
        String[] completed = new String[1];
        ResourceDownloader.download("theme", url, dir.getPath(), new DownloadCallback() {
            @Override
            public void onProgress(long total, long done, long speed, String key) {
                progress[0] = total;
                progress[1] = done;
            }

            @Override
            public void onComplete(Object file, String key) {
                completed[0] = key;
            }
        });
        waitFor(() -> completed[0] != null);
        File file = new File(dir, HashUtils.getHash(url) + ".amr");
        assertEquals(file.getAbsolutePath(), completed[0]);
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
        assertEquals(whole.length, progress[0]);
        assertEquals(whole.length, progress[1]);
        assertFalse(new File(dir, "temp").exists());
        assertEquals(file, FileUtils.getThemeFile(context, "t03", url));
    }

    @Test
    public void deleteRemovesTheFolderAndTheRowAndHidesTheTheme() throws Exception {
        ThemeInfo theme = new ThemeInfo();
        theme.mId = "t05";
        theme._id = "t05";
        theme.mSatuts = 2;
        ThemeDataStore.saveThemeInfo(context, theme);
        File dir = new File(FileUtils.getThemeDir(FileUtils.getRootDir(context), "t05"));
        dir.mkdirs();
        new File(dir, "package.amr").createNewFile();
        assertEquals(1, ThemeDataStore.getThemes(context).size());

        FileUtils.deleteTheme(context, theme);

        assertFalse(dir.exists());
        assertTrue(ThemeDataStore.getThemes(context).isEmpty());
        assertTrue(DeletedItemStore.getInstance().getDeletedIds().contains("t05"));
    }
}
