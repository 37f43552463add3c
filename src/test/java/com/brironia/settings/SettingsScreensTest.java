/*
 * Walks the settings hub and its sub-screens, checking which activity or outside intent each entry
 * starts and what each toggle writes to AppSettings or broadcasts. The hub is reached by resolving
 * ACTION_APPLICATION_PREFERENCES for this package, and every screen is then driven through the
 * SettingsTesting helpers. Broadcasts are caught by listen, whose returned list fills as they
 * arrive, so a test counts them after tapping. The home-screen test shapes the shadow package
 * manager to look like a device with a second home and no default chosen.
 */
package com.brironia.settings;

import static com.brironia.settings.SettingsTesting.confirm;
import static com.brironia.settings.SettingsTesting.entry;
import static com.brironia.settings.SettingsTesting.follow;
import static com.brironia.settings.SettingsTesting.next;
import static com.brironia.settings.SettingsTesting.open;
import static com.brironia.settings.SettingsTesting.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.preference.CheckBoxPreference;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brironia.AppSettings;
import com.brironia.activity.AboutActivity;
import com.brironia.activity.EmptyActivity;
import com.brironia.activity.PrivacyActivity;
import com.brironia.view.AutoAdapterView;
import com.android.launcher3.FastBitmapDrawable;
import com.rennetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Registers with LocalBroadcastManager only, so broadcasts sent through the Context are not
     * seen; the receiver stays registered and keeps appending to heard for the rest of the test.
     */
    private List<String> listen(String... actions) {
        final List<String> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                heard.add(intent.getAction());
            }
        }, filter);
        return heard;
    }

    private LauncherSettings openHub() {
        // setPackage limits resolution to this app, so the assert below shows the manifest routes
        // this action to LauncherSettings.
        Intent intent = new Intent(Intent.ACTION_APPLICATION_PREFERENCES).setPackage(context.getPackageName());
        assertEquals(LauncherSettings.class.getName(),
                context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return open(LauncherSettings.class, intent);
    }

    @Test
    public void hubEntriesOpenTheirScreens() {
        LauncherSettings hub = openHub();
        // Pairs of preference key and the activity that key must start; each tap is matched with
        // one started intent taken by next.
        String[][] screens = {
                {"appearance_settings", PersonalizationActivity.class.getName()},
                {"notification_counter", NotificationActivity.class.getName()},
                {"icon_settings", IconCustomActivity.class.getName()},
                {"locker_settings", LockerActivity.class.getName()},
                {"grid_settings", GridSettingActivity.class.getName()},
                {"about_desktop", AboutActivity.class.getName()}};
        for (String[] screen : screens) {
            tap(hub, screen[0]);
            assertEquals(screen[1], next(hub).getComponent().getClassName());
        }
        tap(hub, "advanced");
        // advanced is started for a result, so its intent is read from the for-result queue rather
        // than by next.
        Intent advanced = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(1002, advanced.getIntExtra("advanced_item", 0));
        tap(hub, "system_settings");
        assertEquals(Settings.ACTION_SETTINGS, next(hub).getAction());
        // Both upgrade entries open store pages, the latest one through a market URI and the pro
        // one through a web link.
        tap(hub, "upgrade_to_latest");
        assertEquals("market://details?id=com.rennetec.lite", next(hub).getDataString());
        tap(hub, "upgrade_to_pro");
        assertTrue(next(hub).getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        // The rating entry shows a dialog first, and only after confirm opens the same market
        // page.
        tap(hub, "user_grade");
        confirm();
        assertEquals("market://details?id=com.rennetec.lite", next(hub).getDataString());

        hub.findViewById(R.id.d7).performClick();
        assertTrue(hub.isFinishing());
    }

    @Test
    public void setAsDefaultRunsTheHomeChooserAndShowsTheRealState() {
        // a device with a stock home too, where no default home is chosen yet
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ResolverActivity");
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        home.setPriority(1000);
        // Registering the resolver as a HOME activity means resolving the home intent does not
        // land on this app, which is how the screen sees no default home.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(chooser, home);
        LauncherSettings hub = openHub();
        CheckBoxPreference box = (CheckBoxPreference) entry(hub, "set_default_desktop");
        assertFalse(box.isChecked());
        tap(hub, "set_default_desktop");
        // The tap starts a HOME-category intent but leaves the box unchecked, since no default has
        // actually been chosen yet.
        assertTrue(next(hub).hasCategory(Intent.CATEGORY_HOME));
        assertFalse(box.isChecked());
        // The tap also leaves EmptyActivity disabled in the package manager.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, context.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(context, EmptyActivity.class)));

        shadowOf(context.getPackageManager()).removeActivity(chooser);
        // With the chooser removed, a newly opened hub shows the box checked.
        assertTrue(((CheckBoxPreference) entry(openHub(), "set_default_desktop")).isChecked());
    }

    @Test
    public void badgesWithoutNotificationAccessOpenTheAccessSettingsAndStayOff() {
        // Listening starts before the screen opens, so a broadcast from the first tap would be
        // caught.
        List<String> heard = listen("app_icon_bubble_changed");
        Activity screen = open(NotificationActivity.class, new Intent());
        tap(screen, "notification_counter");
        // Without listener access the tap opens the listener settings and shows a toast, leaving
        // the setting and checkbox off and nothing broadcast.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", next(screen).getAction());
        assertEquals(context.getString(R.string.notification_permission_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(AppSettings.getInstance().isNotificationBadgeEnabled());
        assertFalse(((CheckBoxPreference) entry(screen, "notification_counter")).isChecked());
        assertTrue(heard.isEmpty());

        // Listing this package's listener component in enabled_notification_listeners grants
        // access in the test; the second tap then turns badges on and broadcasts once.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                context.getPackageName() + "/com.android.launcher3.notification.NotificationListener");
        tap(screen, "notification_counter");
        assertTrue(AppSettings.getInstance().isNotificationBadgeEnabled());
        assertEquals(1, heard.size());
    }

    @Test
    public void lockerWithoutThePlugInOffersItsMarketPage() {
        Activity screen = open(LockerActivity.class, new Intent());
        // With no lock plug-in in the package manager, confirming the offer opens its market page
        // and the box stays off.
        tap(screen, "double_click_lock");
        confirm();
        assertEquals("market://details?id=com.rennetec.plugin.locker", next(screen).getDataString());
        assertFalse(((CheckBoxPreference) entry(screen, "double_click_lock")).isChecked());
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePrivacyPolicy() throws Exception {
        Activity about = open(AboutActivity.class, new Intent());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.pd)).getText().toString());
        AutoAdapterView background = about.findViewById(R.id.cm);
        assertTrue(background.getBackground() instanceof FastBitmapDrawable);
        about.findViewById(R.id.jv).performClick();
        assertTrue(follow(about) instanceof PrivacyActivity);
    }

    @Test
    public void appearanceStoresEachSettingAndTellsTheLauncher() throws Exception {
        // Each of the two toggles broadcasts once, so two actions are heard.
        List<String> heard = listen("hotseat_title_changed", "left_screen_changed");
        Activity screen = open(PersonalizationActivity.class, new Intent());
        tap(screen, "hotseat_title");
        tap(screen, "left_screen");
        assertTrue(AppSettings.getInstance().isHotseatTextEnabled());
        // hotseat_title starts off and left_screen starts on, so one tap flips each.
        assertFalse(AppSettings.getInstance().hasLeftPage());
        assertEquals(2, heard.size());

        tap(screen, "swipe_down");
        Activity swipeDown = follow(screen);
        ListView rows = swipeDown.findViewById(R.id.bv);
        // The swipe-down list starts with row 1 checked; tapping row 2 stores mode 2 and closes
        // the list.
        assertTrue(rows.isItemChecked(1));
        rows.performItemClick(null, 2, 2);
        assertEquals(2, AppSettings.getInstance().getSwipeDownMode());
        assertTrue(swipeDown.isFinishing());
    }
}
