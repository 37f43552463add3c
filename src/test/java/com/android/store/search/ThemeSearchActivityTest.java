/*
 * Checks the theme search screen against the StoreTesting server. Searching with an empty box
 * shows the invalid-search toast; searching "Neon" lists one matching theme and puts the keyword
 * at the top of the history list. Pausing the activity writes the history to the "search_history"
 * preferences, and confirming the delete dialog empties the same history view.
 */
package com.android.store.search;

import static com.android.store.StoreTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.store.R;
import com.android.store.StoreTesting;
import com.android.store.model.ThemeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeSearchActivityTest {

    @Test
    public void findsThemesKeepsTheKeywordAndClearsHistoryOnConfirm() throws Exception {
        StoreTesting.server();
        ActivityController<ThemeSearchActivity> controller = Robolectric.buildActivity(ThemeSearchActivity.class).setup();
        ThemeSearchActivity activity = controller.get();
        EditText edit = activity.findViewById(R.id.search_edit_text);
        // Nothing has been typed yet, so this search must be refused with a toast rather than
        // sent.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The toast may be posted rather than shown at once, so the test waits for it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.invalid_search_hint), ShadowToast.getTextOfLatestToast());

        edit.setText("Neon");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> StoreTesting.listed(activity.findViewById(R.id.fragment_content)).size() == 1);
        List<ThemeInfo> found = StoreTesting.listed(activity.findViewById(R.id.fragment_content));
        assertEquals("Neon", found.get(0).mTitle);
        ViewGroup history = activity.findViewById(R.id.search_history_lv);
        assertEquals("Neon", ((TextView) history.getChildAt(0).findViewById(R.id.history_item_text)).getText().toString());
        // The history reaches the preferences on pause, so the check has to come after it.
        controller.pause();
        assertTrue(activity.getSharedPreferences("search_history", 0).contains("Neon"));

        activity.findViewById(R.id.search_history_delete_tv).performClick();
        // The list is cleared in place only once the dialog is confirmed; the same history view is
        // checked afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        assertEquals(0, history.getChildCount());
    }
}
