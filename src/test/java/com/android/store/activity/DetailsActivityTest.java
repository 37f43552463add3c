/*
 * Opens the details screen with the same extras the theme category list sends for "city" (see
 * ThemeMainActivityTest), then checks that every theme it lists belongs to that category and that
 * the title bar shows the passed title.
 */
package com.android.store.activity;

import static com.android.store.StoreTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.android.store.R;
import com.android.store.StoreTesting;
import com.android.store.model.ThemeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    @Test
    public void themeCategoryShowsItsThemesUnderItsName() throws Exception {
        // Started before the activity is built, so the URL is already in the preferences when the
        // screen begins loading.
        StoreTesting.server();
        Intent intent = new Intent().putExtra("fragment_type", 16).putExtra("title", "City")
                .putExtra("requestType", 3).putExtra("id", "city");
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        // Waiting for the full count of 9 keeps the assertions below from running on an empty or
        // partly filled list.
        waitFor(() -> StoreTesting.<ThemeInfo>listed(activity.findViewById(R.id.fragment_content)).size() == 9);
        List<ThemeInfo> themes = StoreTesting.listed(activity.findViewById(R.id.fragment_content));
        assertTrue(themes.stream().allMatch(theme -> theme.mCategory.equals("city")));
        assertEquals("City", ((TextView) activity.findViewById(R.id.tv_titlebar)).getText().toString());
    }
}
