/*
 * Captures List<CategoryInfo> as a full generic type, by subclassing Gson's TypeToken, so the
 * parser can read the category list.
 */
package com.android.store.fragment.theme;

import com.android.store.model.CategoryInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The type of the list of theme categories, for the parser.
 */
final class ThemeCategoryListType extends TypeToken<List<CategoryInfo>> {
    ThemeCategoryListType(ThemeCategoryFragment fragment) {
    }
}
