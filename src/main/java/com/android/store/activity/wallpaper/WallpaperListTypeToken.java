/*
 * Gson type token for a list of WallpaperInfo. Being a subclass keeps the generic element type
 * available at run time.
 */
package com.android.store.activity.wallpaper;

import com.android.store.model.WallpaperInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The type of a page of wallpapers, for the parser.
 */
final class WallpaperListTypeToken extends TypeToken<List<WallpaperInfo>> {
    WallpaperListTypeToken(WallpaperDetailActivity activity) {
    }
}
