/*
 * Captures List<WallpaperCategoryInfo> as a full generic type, by subclassing Gson's TypeToken,
 * for parsing the wallpaper categories.
 */
package com.android.store.fragment.wallpaper;

import com.android.store.model.WallpaperCategoryInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The type of the list of wallpaper categories, for the parser.
 */
final class WallpaperCategoryListType extends TypeToken<List<WallpaperCategoryInfo>> {
    WallpaperCategoryListType(WallpaperCategoryFragment fragment) {
    }
}
