/*
 * Shared helpers that open settings screens as fully set-up activities and drive their preference
 * lists by key, idling the main looper after each action so posted work has run before a test
 * asserts. position scans the screen's android.R.id.list for a Preference with the key, and entry
 * and tap build on it, while follow chains next and open to bring up the screen that was started
 * last.
 */
package com.brironia.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListView;

import com.rennetec.lite.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Opens the settings screens as their callers do, and taps their entries. */
final class SettingsTesting {

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass replaces any component in the intent but keeps its action and extras, so
        // intents taken from started activities open screen with their extras intact.
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        // Runs work posted during setup, so the preference list is filled before callers look up
        // entries.
        idle();
        return activity;
    }

    /** Opens the screen that the activity started last. */
    @SuppressWarnings("unchecked")
    static Activity follow(Activity from) throws Exception {
        Intent intent = next(from);
        // The class is loaded from the started intent's component name, so the intent must be
        // explicit.
        return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    static Intent next(Activity from) {
        // Takes the oldest started intent not yet taken; each call moves on by one, and null comes
        // back when none is left.
        return shadowOf(from).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list position of the preference entry with this key, or -1 when the screen shows none. */
    static int position(Activity screen, String key) {
        ListView list = screen.findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // The first match wins, so a key used twice resolves to its first row.
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                return i;
            }
        }
        return -1;
    }

    static Preference entry(Activity screen, String key) {
        return (Preference) ((ListView) screen.findViewById(android.R.id.list)).getItemAtPosition(position(screen, key));
    }

    /** Taps the preference entry with this key. */
    static void tap(Activity screen, String key) {
        int i = position(screen, key);
        // Fails with the key in the message instead of clicking position -1.
        assertTrue("no entry " + key, i >= 0);
        ((ListView) screen.findViewById(android.R.id.list)).performItemClick(null, i, i);
        idle();
    }

    /** Taps the confirm button of the dialog shown last. */
    static void confirm() {
        // The last shown dialog must have a confirm_positive button, or the click fails with a
        // null view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_positive).performClick();
        idle();
    }
}
