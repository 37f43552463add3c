/*
 * Volley listener for the recommended-themes request of the detail screen.
 */
package com.android.store.activity.theme;

import com.android.store.model.ThemeInfo;
import com.android.store.util.AppHelper;
import com.android.store.util.FileUtils;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

/**
 * Fills the detail's pager of recommended themes from the server's answer.
 */
final class ThemeListListener implements Response.Listener<JSONObject> {
    private final ThemeDetailActivity activity;
    private final String url;

    ThemeListListener(ThemeDetailActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onResponse(JSONObject response) {
        // FileUtils picks the "themes" array out of the answer. When it is null, or there is no
        // adapter to fill, the method returns and the pager is left unchanged.
        JSONArray array = FileUtils.parseArray(response, url, "themes", new StringBuffer());
        if (array == null || activity.recommendAdapter == null) {
            return;
        }
        try {
            // The array is turned back into text and parsed into ThemeInfo objects with a Gson
            // type token. A class literal cannot name a generic list type, so the token is needed.
            List<ThemeInfo> themes = (List<ThemeInfo>) AppHelper.getInstance().getParser()
                    .parse(array.toString(), new TypeToken<List<ThemeInfo>>() {}.getType());
            activity.recommendAdapter.setThemes(themes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
