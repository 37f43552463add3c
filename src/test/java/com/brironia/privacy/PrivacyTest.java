/*
 * Covers hiding apps end to end. PrivacyPasswordActivity shows an intro on first use, then sets,
 * confirms, checks and changes a four-digit PIN kept in AppSettings; started for
 * ACTION_CREATE_SHORTCUT it returns a shortcut to itself. PrivacySelectActivity picks the apps to
 * hide, which updates the hidden list in AppSettings, the launcher's home and all-apps views and
 * the grid in PrivacyAppListActivity, and a hidden app launches from there in a new task. Every
 * activity is started through start so that tearDown can take it through pause, stop and destroy.
 */
package com.brironia.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.android.launcher3.AllAppsContainerView;
import com.android.launcher3.AppInfo;
import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.ItemInfo;
import com.brironia.AppSettings;
import com.rennetec.lite.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {
    /**
     * DIGITS[d] is the key for digit d, so '3' - '0' = 3 picks R.id.jn.
     */
    private static final int[] DIGITS = {R.id.jp, R.id.jk, R.id.jo, R.id.jn, R.id.ji, R.id.jh, R.id.jm, R.id.jl, R.id.jg, R.id.jj};
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppSettings settings = AppSettings.getInstance();
    /**
     * Every activity started by a test, so tearDown can end them in order.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * idleFor moves the main looper's clock forward, so delayed tasks such as animations run
     * within the given time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the keys; a digit key by its digit, else the key's id. Then lets the animations end. */
    private static void type(Activity pin, String digits) {
        for (char c : digits.toCharArray()) {
            pin.findViewById(DIGITS[c - '0']).performClick();
        }
        idle(1000);
    }

    /**
     * Returns "" for a hidden view, so a hidden message and an empty one compare alike.
     */
    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstVisitShowsTheIntroThenSetsAndConfirmsAPin() {
        PrivacyPasswordActivity pin = start(PrivacyPasswordActivity.class, new Intent());
        // On first use the intro (k7) shows and the key pad area (k3) is hidden until m8 is
        // tapped.
        assertEquals(View.VISIBLE, pin.findViewById(R.id.k7).getVisibility());
        assertEquals(View.GONE, pin.findViewById(R.id.k3).getVisibility());
        pin.findViewById(R.id.m8).performClick();
        idle(1000);
        // Leaving the intro does not turn a password on by itself.
        assertFalse(settings.isPasswordEnabled());
        assertEquals(View.GONE, pin.findViewById(R.id.k7).getVisibility());
        assertEquals(View.VISIBLE, pin.findViewById(R.id.k3).getVisibility());
        assertEquals(context.getString(R.string.privacy_title_password_setting), text(pin, R.id.k6));

        // Clear empties the entry, delete takes the last digit: this enters 1234.
        type(pin, "9");
        pin.findViewById(R.id.je).performClick();
        type(pin, "125");
        pin.findViewById(R.id.jf).performClick();
        type(pin, "34");
        assertEquals(context.getString(R.string.privacy_password_description_confirm), text(pin, R.id.ef));
        // A confirmation that differs sends the screen back to the first entry and stores nothing.
        type(pin, "1243");
        assertEquals(context.getString(R.string.privacy_waring_confirm_fail), text(pin, R.id.po));
        assertEquals(context.getString(R.string.privacy_password_description_num), text(pin, R.id.ef));
        assertEquals("", settings.getPassword());

        // Starting the entry again clears the mismatch warning.
        type(pin, "1234");
        assertEquals("", text(pin, R.id.po));
        // A matching second entry saves the PIN, opens the app list and closes this screen.
        type(pin, "1234");
        assertEquals("1234", settings.getPassword());
        assertEquals(PrivacyAppListActivity.class.getName(), started(pin).getComponent().getClassName());
        assertTrue(pin.isFinishing());
    }

    @Test
    public void storedPinIsCheckedAndTheShortcutOpensThisScreen() {
        settings.setPassword("1234");
        // A stored, locked PIN makes the screen skip the intro and ask for it.
        settings.lockPrivacy();
        PrivacyPasswordActivity pin = start(PrivacyPasswordActivity.class, new Intent());
        assertEquals(View.GONE, pin.findViewById(R.id.k7).getVisibility());
        assertEquals(context.getString(R.string.privacy_input_password), text(pin, R.id.k6));
        type(pin, "4321");
        assertEquals(context.getString(R.string.privacy_description_password_check_fail), text(pin, R.id.po));
        // A wrong PIN opens nothing.
        assertNull(started(pin));
        type(pin, "1234");
        assertEquals(PrivacyAppListActivity.class.getName(), started(pin).getComponent().getClassName());

        // The shortcut request is answered as the activity is created, and it finishes without
        // showing the pad.
        PrivacyPasswordActivity creator = start(PrivacyPasswordActivity.class, new Intent(Intent.ACTION_CREATE_SHORTCUT));
        Intent result = shadowOf(creator).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(creator).getResultCode());
        assertEquals(context.getString(R.string.hide_app), result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(PrivacyPasswordActivity.class.getName(), shortcut.getComponent().getClassName());
        assertTrue(creator.isFinishing());
    }

    @Test
    public void changeModeTakesTheOldPinThenANewOneTwice() {
        settings.setPassword("1234");
        // The mode extra 2005 starts the change flow: the old PIN first, then the new one twice.
        PrivacyPasswordActivity pin = start(PrivacyPasswordActivity.class, new Intent().putExtra("mode", 2005));
        assertEquals(context.getString(R.string.privacy_title_modify_password), text(pin, R.id.k6));
        type(pin, "1111");
        assertEquals(context.getString(R.string.privacy_description_password_check_fail), text(pin, R.id.po));
        type(pin, "1234");
        assertEquals(context.getString(R.string.privacy_description_modify_new), text(pin, R.id.ef));
        type(pin, "5678");
        type(pin, "5678");
        assertEquals("5678", settings.getPassword());
        assertEquals(context.getString(R.string.privacy_password_changed), ShadowToast.getTextOfLatestToast());
        assertTrue(pin.isFinishing());
        // A change only saves, toasts and closes; it does not go on to the app list.
        assertNull(started(pin));
    }

    /** Taps an item of a grid as a user would: on the view the grid's adapter gives for it. */
    private static void tap(Activity activity, int gridId, int position) {
        GridView grid = activity.findViewById(gridId);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /**
     * Each item's label text, followed by "+" when its check mark gu is shown; items without gu
     * get no mark.
     */
    private static List<String> labels(Activity activity, int gridId, int labelId) {
        GridView grid = activity.findViewById(gridId);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            View check = item.findViewById(R.id.gu);
            labels.add(((TextView) item.findViewById(labelId)).getText() + (check != null && check.getVisibility() == View.VISIBLE ? "+" : ""));
        }
        return labels;
    }

    /** The apps of the home screen's icons, then "|", then those of the all-apps list. */
    private static String home(View view) {
        StringBuilder apps = new StringBuilder();
        if (view instanceof AllAppsContainerView) {
            AllAppsContainerView allApps = (AllAppsContainerView) view;
            apps.append("|");
            for (int i = 0; i < allApps.getAdapter().getCount(); i++) {
                apps.append(' ').append(((AppInfo) allApps.getAdapter().getItem(i)).componentName.getPackageName());
            }
        } else if (view instanceof BubbleTextView) {
            apps.append(((ItemInfo) view.getTag()).getTargetComponent().getPackageName()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                apps.append(home(((ViewGroup) view).getChildAt(i)));
            }
        }
        return apps.toString();
    }

    @Test
    public void chooserHidesAppsFromTheHomeScreenAndShowsThemInTheList() {
        // Two launchable apps, Mail and Maps, are added so the launcher has icons besides its own.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        for (String app : new String[] {"Mail", "Maps"}) {
            ComponentName component = new ComponentName("com.example." + app, "com.example.Main");
            shadowOf(context.getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = app;
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
        }
        settings.markSplashShown();
        BrironiaLauncher launcher = start(BrironiaLauncher.class, new Intent());
        View home = launcher.getWindow().getDecorView();
        assertEquals("com.example.Mail com.example.Maps com.rennetec.lite | com.example.Mail com.example.Maps com.rennetec.lite", home(home));

        PrivacyAppListActivity list = start(PrivacyAppListActivity.class, new Intent());
        // Nothing is hidden yet, so the list is empty.
        assertEquals(0, labels(list, R.id.gridView, R.id.title).size());
        list.findViewById(R.id.privacy_setting).performClick();
        assertEquals(PrivacySelectActivity.class.getName(), started(list).getComponent().getClassName());

        PrivacySelectActivity chooser = start(PrivacySelectActivity.class, new Intent());
        tap(chooser, R.id.m6, 0);
        tap(chooser, R.id.m6, 1);
        // ca confirms the two picks; idle(0) runs the posted work without moving the clock.
        chooser.findViewById(R.id.ca).performClick();
        idle(0);
        assertTrue(chooser.isFinishing());
        // The hidden apps are stored as package/class names joined by commas, in the order they
        // were picked.
        assertEquals("com.example.Mail/com.example.Main,com.example.Maps/com.example.Main", settings.getHiddenApps());
        // Both apps leave the home screen and the all-apps list; the launcher's own icon stays.
        assertEquals("com.rennetec.lite | com.rennetec.lite", home(home));
        assertEquals("[Mail, Maps]", labels(list, R.id.gridView, R.id.title).toString());

        chooser = start(PrivacySelectActivity.class, new Intent());
        // Reopened, the chooser marks the hidden apps with "+" and also lists the launcher itself,
        // unmarked.
        assertEquals("[Mail+, Maps+, X Launcher]", labels(chooser, R.id.m6, R.id.gy).toString());
        // Tapping a marked app unmarks it, so confirming shows it again.
        tap(chooser, R.id.m6, 0);
        chooser.findViewById(R.id.ca).performClick();
        idle(0);
        assertEquals("com.example.Maps/com.example.Main", settings.getHiddenApps());
        // Mail comes back only in the all-apps list, not as a home-screen icon.
        assertEquals("com.rennetec.lite | com.example.Mail com.rennetec.lite", home(home));
        assertEquals("[Maps]", labels(list, R.id.gridView, R.id.title).toString());

        tap(list, R.id.gridView, 0);
        Intent app = started(list);
        assertEquals("com.example.Maps", app.getComponent().getPackageName());
        // The hidden app is started in a new task, and the list closes behind it.
        assertTrue((app.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(list.isFinishing());
    }
}
