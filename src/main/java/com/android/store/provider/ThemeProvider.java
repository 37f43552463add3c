/*
 * Exposes two SQLite tables, "theme" and "wallaper", as a content provider whose authority
 * AppHelper supplies when the provider is created. Incoming URIs are matched to codes: odd codes
 * are single-row URIs ending in a numeric id, and even codes cover a whole table. For odd codes,
 * query, delete and update add an "_id=?" condition bound to the last path segment. onCreate has
 * to run first, because it builds the matcher and the database helper that every other method
 * uses. Successful writes notify observers of the affected URI so they can reload.
 */
package com.android.store.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.android.store.database.ThemeDatabaseHelper;
import com.android.store.util.AppHelper;

public class ThemeProvider extends ContentProvider {

	/**
	 * Codes are 1 for a theme item, 2 for the theme table, 3 for a wallaper item and 4 for the
	 * wallaper table; the "% 2 == 1" tests depend on items being odd.
	 */
	private UriMatcher matcher;

	/**
	 * Empty until onCreate reads the real authority; getType builds its MIME strings from it.
	 */
	private String authority = "";

	/**
	 * SQLiteOpenHelper opens the database on the first get call and reuses it, so bulkInsert and
	 * the nested insert calls share one connection.
	 */
	private ThemeDatabaseHelper dbHelper;

	@Override
	public boolean onCreate() {
		// The authority must be known before the patterns are registered, because each pattern is
		// registered under it.
		authority = AppHelper.getInstance().getAuthority(getContext());
		matcher = new UriMatcher(UriMatcher.NO_MATCH);
		matcher.addURI(authority, "theme", 2);
		// "#" matches only a numeric segment, so "theme/abc" gives NO_MATCH and query returns
		// null.
		matcher.addURI(authority, "theme/#", 1);
		matcher.addURI(authority, "wallaper", 4);
		matcher.addURI(authority, "wallaper/#", 3);

		dbHelper = new ThemeDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		try {
			SQLiteDatabase reader = dbHelper.getReadableDatabase();
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			String q = null;
			switch (matcher.match(uri)) {
			case 1:
				qb.setTables("theme");
				break;
			case 2:
				qb.setTables("theme");
				// Whole-table reads use SELECT DISTINCT so that identical rows collapse into one.
				qb.setDistinct(true);
				break;
			case 3:
				qb.setTables("wallaper");
				break;
			case 4:
				qb.setTables("wallaper");
				qb.setDistinct(true);
				break;
			default:
				return null;
			}
			// An item URI reads only the row its id names.
			if (matcher.match(uri) % 2 == 1) {
				// Example: ".../theme/7" with selection "name=?" and args ["x"] becomes "(name=?)
				// AND (_id=?)" with args ["x","7"]; a null selection becomes just "_id=?".
				selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
				selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
			}
			// q is null, so no GROUP BY is applied, and no limit is passed.
			cursor = qb.query(reader, projection, selection, selectionArgs, q, null, sortOrder);
		} catch (SQLiteException e) {
			// a failed query yields no cursor
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		switch (matcher.match(uri)) {
		case 1:
			// The authority and the table name are joined with no separator, e.g. authority "a.b"
			// gives "vnd.android.cursor.item/vnd.a.btheme".
			return "vnd.android.cursor.item/vnd." + authority + "theme";
		case 2:
			return "vnd.android.cursor.dir/vnd." + authority + "theme";
		case 3:
			return "vnd.android.cursor.item/vnd." + authority + "wallaper";
		case 4:
			return "vnd.android.cursor.dir/vnd." + authority + "wallaper";
		default:
			return null;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase writer = dbHelper.getWritableDatabase();
		long rowId = -1;
		Uri origin = null;
		switch (matcher.match(uri)) {
		case 1:
		case 2:
			// Item and table URIs insert the same way, and an id in the URI is ignored; "only_id"
			// is the column set to NULL when values is empty, so SQLite can still insert a row.
			rowId = writer.insert("theme", "only_id", values);
			// The returned base URI comes from AppHelper, not from the incoming uri.
			origin = AppHelper.getInstance().getContentUri(getContext(), true, 1);
			break;

		case 3:
		case 4:
			rowId = writer.insert("wallaper", "only_id", values);
			origin = AppHelper.getInstance().getContentUri(getContext(), true, 2);
			break;
		}

		// SQLiteDatabase.insert returns -1 on failure, and an unmatched URI leaves origin null;
		// either case returns null and sends no notification.
		if ((rowId > -1) && origin != null) {
			Uri insertUri = ContentUris.withAppendedId(origin, rowId);
			getContext().getContentResolver().notifyChange(insertUri, null);
			return insertUri;
		} else {
			return null;
		}

	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		SQLiteDatabase writer = dbHelper.getWritableDatabase();
		// Wrapping the per-row inserts in one transaction commits them together; if any insert
		// throws, endTransaction runs without the success mark and every row is rolled back.
		writer.beginTransaction();
		int result = 0;
		try {
			for (ContentValues val : values) {
				// Only the rows that were inserted are counted.
				if (insert(uri, val) != null) {
					result++;
				}
			}
			writer.setTransactionSuccessful();
		} finally {
			writer.endTransaction();
		}
		return result;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		int result = -1;
		String table = null;

		// Item URIs (1, 3) delete their own row within the selection, the wallaper table (4) by the
		// selection. The theme table and unknown URIs return -1 without touching the database or
		// notifying.
		switch (matcher.match(uri)) {
		case 1:
			table = "theme";
			break;
		case 3:
		case 4:
			table = "wallaper";
			break;
		}

		if (table != null) {
			if (matcher.match(uri) % 2 == 1) {
				selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
				selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
			}
			SQLiteDatabase writer = dbHelper.getWritableDatabase();
			// The result is the number of rows deleted, and the notification goes out even when it
			// is zero.
			result = writer.delete(table, selection, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
		}

		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

		int result = -1;
		String table = null;

		// As in delete, item URIs (1, 3) update their own row and the wallaper table (4) is updated;
		// anything else returns -1 with no notification.
		switch (matcher.match(uri)) {
		case 1:
			table = "theme";
			break;
		case 3:
		case 4:
			table = "wallaper";
			break;
		}

		if (table != null) {
			if (matcher.match(uri) % 2 == 1) {
				selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
				selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
			}
			SQLiteDatabase writer = dbHelper.getWritableDatabase();
			// The result is the number of rows changed; observers are notified even when no row
			// matched.
			result = writer.update(table, values, selection, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
		}

		return result;
	}

}
