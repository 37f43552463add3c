/*
 * Captures List<ThemeInfo> as a generic type, by subclassing Gson's TypeToken, for parsing a page
 * of themes.
 */
package com.android.store.fragment.theme;

import com.android.store.model.ThemeInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The type of a page of themes, for the parser.
 */
final class ThemeListType extends TypeToken<List<ThemeInfo>> {
    ThemeListType(ThemeFragment fragment) {
    }
}
