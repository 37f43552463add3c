/*
 * Robolectric tests of the store's data layer: the reflective JSON parser from AppHelper,
 * resumable downloads through ResourceDownloader against the test server from StoreTesting,
 * ThemeInfo equality, and the content provider behind AppHelper's content URIs. setUp calls
 * StoreTesting.server() and initialises AppHelper with the application context, and every test
 * relies on both.
 */
package com.android.store;

import static com.android.store.StoreTesting.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.android.store.download.DownloadCallback;
import com.android.store.download.ResourceDownloader;
import com.android.store.model.ThemeInfo;
import com.android.store.util.AppHelper;
import com.android.store.util.FileUtils;
import com.common.util.hash.HashUtils;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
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
        // Keys id, _id, thumbnail and jumpToGooglePlayTemp, plus url inside previews, are the
        // marked fields' JSON names; mTitle and mStatus match field names, not any key, so they
        // must not be read.
        String json = "[{\"id\":\"7\",\"_id\":\"local7\",\"thumbnail\":\"t.png\",\"jumpToGooglePlayTemp\":\"true\","
                + "\"previews\":[{\"url\":\"p.png\"}],\"mTitle\":\"field name\",\"mStatus\":5}]";
        List<ThemeInfo> themes = (List<ThemeInfo>) AppHelper.getInstance().getParser()
                .parse(json, new TypeToken<List<ThemeInfo>>() {}.getType());
        ThemeInfo theme = themes.get(0);
        assertEquals("7", theme.mId);
        assertEquals("local7", theme._id);
        assertEquals("t.png", theme.mThemeThumbnailUrl);
        assertEquals("true", theme.isJumpToGooglePlay);
        assertEquals("p.png", theme.mPreviews.get(0).mUrl);
        // The title stays "" and the status stays 0, because a key equal to a field's name does
        // not map to it.
        assertEquals("", theme.mTitle);
        assertEquals(0, theme.mStatus);
        // The price is absent from the JSON and keeps its default of "0.00".
        assertEquals("0.00", theme.mPrice);
        // Writing uses the same keys as reading: thumbnail appears under its JSON name, while the
        // unmarked fields mStatus and mAmrDir are left out.
        String written = AppHelper.getInstance().getParser().toJson(theme);
        assertTrue(written.contains("\"thumbnail\":\"t.png\""));
        assertFalse(written.contains("mStatus") || written.contains("mAmrDir"));
    }

    @Test(expected = java.io.IOException.class)
    public void parserTurnsMalformedJsonIntoIOException() throws Exception {
        // The JSON is cut off after a key, so parsing fails, and the parser reports the failure as
        // an IOException.
        AppHelper.getInstance().getParser().parse("[{\"id\":", new TypeToken<List<ThemeInfo>>() {}.getType());
    }

    @Test
    public void downloadResumesFromThePartialFileAndReportsProgress() throws Exception {
        // The whole file is first fetched directly, so the downloaded result can be compared byte
        // for byte.
        String url = StoreTesting.server().getUrl() + "/files/theme/t03.amr";
        byte[] whole;
        try (InputStream in = new URL(url).openStream()) {
            whole = in.readAllBytes();
        }
        File dir = new File(FileUtils.getDirPath(context, ".ThemeResources"), "t03");
        dir.mkdirs();
        // The first 10 bytes are placed in temp as a download left unfinished, which the
        // downloader must continue rather than fetch again.
        try (FileOutputStream partial = new FileOutputStream(new File(dir, "temp"))) {
            partial.write(whole, 0, 10);
        }
        // One-element arrays let the anonymous callback store results, because it can only capture
        // effectively final locals.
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
        // Completion may come on another thread, so the test waits until onComplete has set the
        // key.
        waitFor(() -> completed[0] != null);
        // The finished file is named by the URL's hash plus .amr, and its absolute path is the key
        // passed to onComplete.
        File file = new File(dir, HashUtils.getHash(url) + ".amr");
        assertEquals(file.getAbsolutePath(), completed[0]);
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
        // Progress counts the resumed bytes as done: for a 1000-byte file, with 10 bytes in temp
        // and 990 fetched, the last report is 1000 of 1000.
        assertEquals(whole.length, progress[0]);
        assertEquals(whole.length, progress[1]);
        // The partial file is gone once the download has finished.
        assertFalse(new File(dir, "temp").exists());
        // getThemeFile finds the download by theme id and URL, which is the same place the
        // downloader wrote it.
        assertEquals(file, FileUtils.getThemeFile(context, "t03", url));
    }

    @Test
    public void themesThatAreEqualHashAlike() throws Exception {
        ThemeInfo theme = StoreTesting.theme("nature", 0);
        ThemeInfo same = StoreTesting.theme("nature", 0);
        // The two themes differ only in mId, yet they are equal and collapse to one set entry, so
        // equals and hashCode must leave mId out.
        same.mId = "other";
        assertEquals(theme, same);
        assertEquals(1, new HashSet<>(Arrays.asList(theme, same)).size());
    }

    @Test
    public void anItemUriReadsUpdatesAndDeletesItsOwnRowOnly() {
        ContentResolver resolver = context.getContentResolver();
        // Inserting into the table URI returns a URI for the new row, and the later calls use
        // those item URIs.
        Uri table = AppHelper.getInstance().getContentUri(context, true, 1);
        ContentValues values = new ContentValues();
        values.put("only_id", "a");
        Uri first = resolver.insert(table, values);
        values.put("only_id", "b");
        Uri second = resolver.insert(table, values);
        try (Cursor cursor = resolver.query(first, new String[]{"only_id"}, null, null, null)) {
            // A query on an item URI returns only that row, even without a selection.
            assertEquals(1, cursor.getCount());
        }
        ContentValues status = new ContentValues();
        status.put("status", 5);
        // Updating and deleting through an item URI each affect exactly one row, its own.
        assertEquals(1, resolver.update(second, status, null, null));
        assertEquals(1, resolver.delete(first, null, null));
        // Only row b is left, with the status set through its item URI.
        try (Cursor cursor = resolver.query(table, new String[]{"only_id", "status"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("b", cursor.getString(0));
            assertEquals(5, cursor.getInt(1));
            assertFalse(cursor.moveToNext());
        }
    }
}
