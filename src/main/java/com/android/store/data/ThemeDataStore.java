/*
 * Reads and writes the user's theme and wallpaper rows through the content resolver, at the
 * addresses AppHelper builds. Each row keeps the local state in columns and the server's fields as
 * JSON in info. Reads therefore parse the JSON with AppHelper's parser and then lay the columns
 * over it, and writes store both. Themes are found by only_id through findRow, which turns it into
 * the row's _id so that update and delete address a single item URI.
 */
package com.android.store.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.android.store.model.ThemeInfo;
import com.android.store.model.WallpaperInfo;
import com.android.store.util.AppHelper;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The user's themes in ThemeProvider. Status: 2 downloaded, 3 downloading, 5 in use.
 */
public final class ThemeDataStore {

    private ThemeDataStore() {
    }

    /**
     * Newest download first.
     */
    public static ArrayList<ThemeInfo> getThemes(Context context) {
        ArrayList<ThemeInfo> themes = new ArrayList<ThemeInfo>();
        // The order of this projection sets the indices read below: 0 status, 1 download_time, 2
        // amr_dir, 3 resource_from, 4 info.
        Cursor cursor = context.getContentResolver().query(themeUri(context),
                new String[]{"status", "download_time", "amr_dir", "resource_from", "info"}, null, null, "download_time DESC");
        if (cursor == null) {
            return themes;
        }
        try {
            while (cursor.moveToNext()) {
                // The columns are set after parsing, so they override whatever the JSON left in
                // these four fields.
                ThemeInfo info = (ThemeInfo) AppHelper.getInstance().getParser().parse(cursor.getString(4), ThemeInfo.class);
                info.mStatus = cursor.getInt(0);
                info.mDownloadTime = cursor.getLong(1);
                info.mAmrDir = cursor.getString(2);
                info.mResourceFrom = cursor.getString(3);
                themes.add(info);
            }
        } catch (IOException e) {
            // The catch is outside the loop, so a row whose JSON fails to parse ends the reading:
            // the themes read so far are returned and later rows are skipped.
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return themes;
    }

    /**
     * Writes the theme's row, adding it if it has none.
     */
    public static void saveThemeInfo(Context context, ThemeInfo info) {
        ContentValues values = new ContentValues();
        // only_id is UNIQUE in the table and is the key every lookup uses; themes take it from
        // _id, wallpapers from id.
        values.put("only_id", info._id);
        values.put("status", info.mStatus);
        values.put("download_time", info.mDownloadTime);
        values.put("amr_dir", info.mAmrDir);
        values.put("resource_from", info.mResourceFrom);
        values.put("info", AppHelper.getInstance().getParser().toJson(info));
        // An existing row is updated in place through its item URI and keeps its _id; a row is
        // inserted only when the lookup finds none.
        long row = findRow(context, themeUri(context), info._id);
        if (row != -1) {
            context.getContentResolver().update(ContentUris.withAppendedId(themeUri(context), row), values,
                    "_id = ?", new String[]{String.valueOf(row)});
        } else {
            context.getContentResolver().insert(themeUri(context), values);
        }
    }

    /**
     * Marks the theme with this only_id as the one in use (status 5) and the one used before as
     * downloaded; with null (the default theme) no theme is in use.
     */
    public static void setCurrentTheme(Context context, String onlyId) {
        ContentResolver resolver = context.getContentResolver();
        // Every row now in use is first set back to downloaded, so at most one theme has status 5
        // once the new one is marked.
        Cursor cursor = resolver.query(themeUri(context), new String[]{"_id"}, "status = ?", new String[]{"5"}, null);
        if (cursor != null) {
            ContentValues downloaded = new ContentValues();
            downloaded.put("status", 2);
            while (cursor.moveToNext()) {
                // Each row is addressed by its own item URI, with its _id repeated as the
                // selection argument.
                resolver.update(ContentUris.withAppendedId(themeUri(context), cursor.getLong(0)), downloaded,
                        "_id = ?", new String[]{cursor.getString(0)});
            }
            cursor.close();
        }
        // A null onlyId skips the lookup, so the reset above is the whole effect. An onlyId that
        // has no row also leaves no theme in use.
        long row = onlyId == null ? -1 : findRow(context, themeUri(context), onlyId);
        if (row != -1) {
            ContentValues inUse = new ContentValues();
            inUse.put("status", 5);
            resolver.update(ContentUris.withAppendedId(themeUri(context), row), inUse, "_id = ?",
                    new String[]{String.valueOf(row)});
        }
    }

    public static void remove(Context context, ThemeInfo info) {
        // When no row has this only_id, nothing is deleted.
        long row = findRow(context, themeUri(context), info._id);
        if (row != -1) {
            context.getContentResolver().delete(ContentUris.withAppendedId(themeUri(context), row), "_id = ?",
                    new String[]{String.valueOf(row)});
        }
    }

    private static Uri themeUri(Context context) {
        // table true with type 1 gives the theme table's URI.
        return AppHelper.getInstance().getContentUri(context, true, 1);
    }

    /**
     * The _id of the row of the table with this only_id, or -1. ThemeProvider updates and deletes
     * themes only through item URIs, and keeps to the row that the URI names.
     */
    private static long findRow(Context context, Uri uri, String onlyId) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_id"}, "only_id = ?",
                new String[]{onlyId}, null);
        if (cursor == null) {
            return -1;
        }
        try {
            // Only the first match is read; only_id is UNIQUE in the schema, so there is at most
            // one.
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /**
     * The user's wallpapers (downloaded and downloading), newest download first.
     */
    public static ArrayList<WallpaperInfo> getWallpapers(Context context) {
        ArrayList<WallpaperInfo> wallpapers = new ArrayList<WallpaperInfo>();
        // Type 2 is the wallpaper table. The indices below follow this projection: 0 status, 1
        // download_time, 2 save_path, 3 info.
        Cursor cursor = context.getContentResolver().query(AppHelper.getInstance().getContentUri(context, true, 2),
                new String[]{"status", "download_time", "save_path", "info"}, null, null, "download_time DESC");
        if (cursor == null) {
            return wallpapers;
        }
        try {
            while (cursor.moveToNext()) {
                WallpaperInfo info = (WallpaperInfo) AppHelper.getInstance().getParser().parse(cursor.getString(3), WallpaperInfo.class);
                info.mStatus = cursor.getInt(0);
                info.mDownloadTime = cursor.getLong(1);
                info.mSavePath = cursor.getString(2);
                wallpapers.add(info);
            }
        } catch (IOException e) {
            // As with themes, a parse failure stops the loop and returns the wallpapers read so
            // far.
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return wallpapers;
    }

    /**
     * A wallpaper's row: its local state, and with withInfo the server's fields too.
     */
    public static ContentValues toContentValues(WallpaperInfo info, boolean withInfo) {
        ContentValues values = new ContentValues();
        values.put("only_id", info.id);
        values.put("status", info.mStatus);
        values.put("download_time", info.mDownloadTime);
        values.put("save_path", info.mSavePath);
        // Without withInfo the info column is left out, so an update with these values keeps the
        // JSON already stored.
        if (withInfo) {
            values.put("info", AppHelper.getInstance().getParser().toJson(info));
        }
        return values;
    }

    public static boolean hasRecord(Context context, Uri uri, String onlyId) {
        // The caller passes the table URI, so this check works on either table.
        return findRow(context, uri, onlyId) != -1;
    }

    public static void remove(Context context, WallpaperInfo info) {
        // Deletes by an only_id selection on the wallpaper table's URI, with no _id lookup first.
        context.getContentResolver().delete(AppHelper.getInstance().getContentUri(context, true, 2), "only_id = ?",
                new String[]{info.id});
    }
}
