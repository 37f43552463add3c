/*
 * Creates the two tables when store.db is first made at version 1. Because onUpgrade is empty,
 * raising the version changes nothing in a database that already exists.
 */
package com.android.store.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The store's database: the user's themes and wallpapers, one row each under its only_id, with
 * the local state in columns and the server's fields as JSON in "info".
 */
public class ThemeDatabaseHelper extends SQLiteOpenHelper {

    public ThemeDatabaseHelper(Context context) {
        super(context, "store.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // only_id is UNIQUE, so each item has at most one row and a second insert under the same
        // key is refused.
        db.execSQL("CREATE TABLE theme (_id INTEGER PRIMARY KEY AUTOINCREMENT, only_id TEXT UNIQUE, status INTEGER,"
                + " download_time INTEGER, amr_dir TEXT, resource_from TEXT, info TEXT)");
        // The table name is spelled wallaper, the same spelling AppHelper.getContentUri uses for
        // type 2.
        db.execSQL("CREATE TABLE wallaper (_id INTEGER PRIMARY KEY AUTOINCREMENT, only_id TEXT UNIQUE, status INTEGER,"
                + " download_time INTEGER, save_path TEXT, info TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
