/*
 * Checks the icon customisation page and the icon size screen: each tap must write AppSettings
 * and, for some settings, kill the process. The size test registers launchable test apps in the
 * shadow package manager and builds a live launcher before opening the screen, since the preview
 * slots and the expected icon width are both read after that setup.
 */
package com.brironia.settings;

import static com.brironia.settings.SettingsTesting.confirm;
import static com.brironia.settings.SettingsTesting.follow;
import static com.brironia.settings.SettingsTesting.next;
import static com.brironia.settings.SettingsTesting.open;
import static com.brironia.settings.SettingsTesting.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.Launcher;
import com.brironia.ActivityHelper;
import com.brironia.AppSettings;
import com.rennetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class IconSettingsTest {
    private final AppSettings settings = AppSettings.getInstance();

    @Test
    public void iconPageStoresThreeDTouchTextColourAndShortcutBackground() throws Exception {
        Activity icons = open(IconCustomActivity.class, new Intent());
        // 3D touch starts enabled, so a single tap turns it off.
        tap(icons, "enable_3d_touch");
        assertFalse(settings.is3DTouchEnabled());

        tap(icons, "text_color_mode");
        Activity colours = follow(icons);
        ((ListView) colours.findViewById(R.id.bv)).performItemClick(null, 1, 1);
        assertEquals(1, settings.getTextColorMode());
        assertTrue(colours.isFinishing());

        // The tap stores true at once; confirming the dialog that then appears leaves it false and
        // kills the process.
        tap(icons, "enable_shortcut_background");
        assertTrue(settings.isShortcutBackgroundEnabled());
        confirm();
        assertFalse(settings.isShortcutBackgroundEnabled());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        tap(icons, "icon_size");
        assertEquals(IconAdjustActivity.class.getName(), next(icons).getComponent().getClassName());
    }

    /**
     * Registers an app with a MAIN/LAUNCHER filter labelled name and, when answers is given, a
     * DEFAULT-category filter for its action so resolving that action finds the app.
     */
    private static void addApp(ShadowPackageManager pm, String name, Intent answers) {
        ComponentName app = new ComponentName("com.example." + name, "com.example.Main");
        // nonLocalizedLabel is what the package manager reports as the label, so name is the text
        // the preview can show.
        pm.addActivityIfNotPresent(app).nonLocalizedLabel = name;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(app, launcher);
        if (answers != null) {
            IntentFilter filter = new IntentFilter(answers.getAction());
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            pm.addIntentFilterForActivity(app, filter);
        }
    }

    @Test
    public void iconSizePreviewsTheKnownAppsAndRestartsWithTheNewSize() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Phone answers ACTION_DIAL and Settings answers ACTION_SETTINGS, while Notes answers
        // neither.
        addApp(pm, "Phone", new Intent(Intent.ACTION_DIAL));
        addApp(pm, "Notes", null);
        addApp(pm, "Settings", new Intent(Settings.ACTION_SETTINGS));
        settings.markSplashShown();
        ActivityController<BrironiaLauncher> launcher = Robolectric.buildActivity(BrironiaLauncher.class).setup();

        Activity adjust = open(IconAdjustActivity.class, new Intent());
        // The two apps matched by an intent fill the first two preview slots; the third stays
        // empty because Notes answers none.
        assertEquals("Phone", ((TextView) adjust.findViewById(R.id.c3).findViewById(R.id.nl)).getText().toString());
        assertEquals("Settings", ((TextView) adjust.findViewById(R.id.c4).findViewById(R.id.nl)).getText().toString());
        assertEquals("", ((TextView) adjust.findViewById(R.id.c5).findViewById(R.id.nl)).getText().toString());

        ((IconAdjustSeekBar) adjust.findViewById(R.id.seek_bar)).setProgress(100);
        // Expected width is the launcher's icon size in pixels times the scale for progress 100,
        // truncated to int.
        int size = (int) (Launcher.getLauncher().getDeviceProfile().iconSizePx * ActivityHelper.scaleFor(100));
        assertEquals(size, adjust.findViewById(R.id.c3).findViewById(R.id.gn).getLayoutParams().width);
        adjust.findViewById(R.id.ca).performClick();
        // After the click and confirm the chosen progress, 100, is stored and the process is
        // killed.
        confirm();
        assertEquals(100, settings.getIconSize());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The launcher is built locally in this test, so it is torn down here rather than in an
        // @After method.
        launcher.pause().stop().destroy();
    }
}
