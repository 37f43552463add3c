/*
 * Captures List<WallpaperInfo> as a generic type, by subclassing Gson's TypeToken, for parsing a
 * page of wallpapers.
 */
package com.android.store.fragment.wallpaper;

import com.android.store.model.WallpaperInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The type of a page of wallpapers, for the parser.
 */
final class WallpaperListType extends TypeToken<List<WallpaperInfo>> {
    WallpaperListType(WallpaperFragment fragment) {
    }
}
