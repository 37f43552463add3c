/*
 * Builds the request URLs of the store's theme and wallpaper lists as plain strings. Every method
 * starts from base(), which reads the setting again on each call. Every text value goes through
 * encode(), so a null id, keyword or last item becomes an empty parameter rather than the word
 * "null". The paged lists carry the id of the last item already shown, while the keyword search
 * carries a page number instead.
 */
package com.android.store;

import android.content.Context;
import android.net.Uri;

import com.android.store.model.ThemeInfo;
import com.android.store.model.WallpaperInfo;
import com.android.store.util.AppHelper;

/**
 * The addresses of the store's server. Its base address is a setting: "server_url" in the "store"
 * preferences; without it, requests fail and the lists show their error view. Lists page by their last item ("after").
 */
public final class SearchUrlBuilder {

    private SearchUrlBuilder() {
    }

    /**
     * Themes like the one with this id.
     */
    public static String build(Context context, String themeId) {
        // The id is percent-encoded, so characters such as & or a space cannot split the query
        // into other parameters.
        return base() + "/themes/recommend?id=" + encode(themeId);
    }

    /**
     * One page (from 1, 30 themes each) of the themes found for the keyword.
     */
    public static String build(Context context, String keyword, int page) {
        return base() + "/themes/search?q=" + encode(keyword) + "&page=" + page;
    }

    /**
     * The themes after the last one shown: type 1 newest, 2 most downloaded, 3 those of the
     * category id.
     */
    public static String getThemeUrl(Context context, ThemeInfo last, int requestType, String id) {
        // With no last item, after is empty, which starts the list from its beginning; for example
        // type 2 with no id and no last item gives base + "/themes?type=2&id=&after=".
        return base() + "/themes?type=" + requestType + "&id=" + encode(id) + "&after=" + encode(last != null ? last.mId : null);
    }

    public static String getThemeCategoryUrl() {
        return base() + "/themes/categories";
    }

    /**
     * The wallpapers after the last one shown: type 1 newest, 2 most downloaded, 3 those of the
     * category type.
     */
    public static String getWallpaperUrl(WallpaperInfo last, int requestType, String category) {
        return base() + "/wallpapers?type=" + requestType + "&category=" + encode(category) + "&after=" + encode(last != null ? last.id : null);
    }

    public static String getWallpaperCategoryUrl() {
        return base() + "/wallpapers/categories";
    }

    /**
     * Nothing is cached, so a changed setting counts from the next URL built. With no application
     * context or no stored value the base is "", and the URL then begins with the path alone.
     */
    private static String base() {
        Context context = AppHelper.getInstance().getContext();
        String url = context == null ? null : context.getSharedPreferences("store", Context.MODE_PRIVATE).getString("server_url", null);
        return url != null ? url : "";
    }

    private static String encode(String value) {
        return value == null ? "" : Uri.encode(value);
    }
}
