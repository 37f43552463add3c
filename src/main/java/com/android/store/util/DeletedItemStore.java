/*
 * Keeps deleted theme and wallpaper ids as two string sets in one private preferences file. Reads
 * return fresh lists. Each add copies the stored set, adds the id and writes it back, and is
 * synchronized so that two adds can't lose each other's id.
 */
package com.android.store.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The ids of the items the user deleted, which the store's lists leave out from then on.
 */
public final class DeletedItemStore {
    private static final DeletedItemStore instance = new DeletedItemStore();

    public static DeletedItemStore getInstance() {
        return instance;
    }

    public List<String> getDeletedIds() {
        // A copy, so callers can change it freely.
        return new ArrayList<String>(ids("themes"));
    }

    public List<String> getDeletedWallpaperIds() {
        return new ArrayList<String>(ids("wallpapers"));
    }

    public synchronized void addDeletedId(String id) {
        // The set from getStringSet must not be changed in place, so a copy is edited. Adding an
        // id that is already there leaves the set unchanged.
        Set<String> ids = new HashSet<String>(ids("themes"));
        ids.add(id);
        preferences().edit().putStringSet("themes", ids).apply();
    }

    private Set<String> ids(String kind) {
        return preferences().getStringSet(kind, Collections.<String>emptySet());
    }

    private SharedPreferences preferences() {
        return AppHelper.getInstance().getContext().getSharedPreferences("deleted_items", Context.MODE_PRIVATE);
    }

    public synchronized void addDeletedWallpaperId(String id) {
        Set<String> ids = new HashSet<String>(ids("wallpapers"));
        ids.add(id);
        preferences().edit().putStringSet("wallpapers", ids).apply();
    }
}
