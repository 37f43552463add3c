/*
 * Robolectric tests that drive BrironiaLauncher through an ActivityController. The shadowed
 * package manager holds two launchable apps, Mail and Maps, and two home activities, so no default
 * home is set. Each test arranges settings such as markSplashShown and then calls start() itself;
 * tearDown destroys that launcher. Timed behaviour is checked by advancing the main looper's clock
 * with idle, and local broadcasts go out through send. The screen is read back as text (texts), as
 * pixels (badgeShown) or as drawable resource ids (digit).
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brironia.AppSettings;
import com.brironia.BackNavigationListener;
import com.brironia.CropImageManager;
import com.brironia.StartupConfigs;
import com.brironia.activity.SplashActivity;
import com.brironia.dialog.ConfirmDialog;
import com.brironia.leftpage.ClockHelper;
import com.brironia.leftpage.LeftPageContainer;
import com.brironia.notification.LauncherChooseReceiver;
import com.android.launcher3.notification.NotificationListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class BrironiaLauncherTest {
    /**
     * A plain home activity at priority 0, the lowest of the two homes registered in setUp.
     */
    private static final ComponentName STOCK_HOME = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
    /**
     * The platform's chooser is registered as a home at priority 1000, so it outranks STOCK_HOME
     * and home resolution looks as it does when no default is chosen; the notification test
     * removes both, and that is what lets the launcher count as the default.
     */
    private static final ComponentName CHOOSER = new ComponentName("android", "com.android.internal.app.ResolverActivity");
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
    private ActivityController<BrironiaLauncher> controller;
    private BrironiaLauncher launcher;

    /** A device with two apps and a stock home, where no default home is chosen yet. */
    @Before
    public void setUp() {
        IntentFilter apps = new IntentFilter(Intent.ACTION_MAIN);
        apps.addCategory(Intent.CATEGORY_LAUNCHER);
        for (String app : new String[] {"Mail", "Maps"}) {
            // Both apps use class com.example.Main in different packages; flattened, a component
            // reads package/class, for example com.example.Mail/com.example.Main, which is the
            // form the hidden-apps setting takes later.
            ComponentName component = new ComponentName("com.example." + app, "com.example.Main");
            // The label set here is the title that the hotseat and app list show, in the order
            // Mail, then Maps.
            packageManager.addActivityIfNotPresent(component).nonLocalizedLabel = app;
            packageManager.addIntentFilterForActivity(component, apps);
        }
        addHome(STOCK_HOME, 0);
        addHome(CHOOSER, 1000);
    }

    /**
     * MAIN with HOME and DEFAULT is the filter that resolves the home screen; DEFAULT is required
     * for an activity to match an implicit intent.
     */
    private void addHome(ComponentName component, int priority) {
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        home.setPriority(priority);
        packageManager.addActivityIfNotPresent(component);
        packageManager.addIntentFilterForActivity(component, home);
    }

    /** Its local receiver goes with it, so that no launcher of an earlier test hears the next one. */
    @After
    public void tearDown() {
        // Every test must have called start(), because controller is assigned only there;
        // otherwise this line throws.
        controller.pause().stop().destroy();
    }

    private void start() {
        // setup() runs create, start, postCreate, resume and visible, so the launcher is laid out
        // and resumed when the test goes on.
        controller = Robolectric.buildActivity(BrironiaLauncher.class).setup();
        launcher = controller.get();
    }

    private static void idle(long millis) {
        // Runs every main-looper task that falls due within the given time; idle(0) runs only
        // tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void pressHome() {
        // Delivers the home intent to the running launcher through onNewIntent instead of starting
        // a second instance.
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
    }

    private void send(String action) {
        // LocalBroadcastManager hands the broadcast to receivers through the main looper, so
        // idle(0) must run before the effect can be asserted.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
        idle(0);
    }

    /** The texts shown under the view, one per line. */
    private static String texts(View view) {
        // Every TextView gives exactly one line, even when its text is empty, so a hotseat of
        // three icons with titles turned off reads "\n\n\n".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        // Children are visited depth-first in layout order; views that are neither TextViews nor
        // ViewGroups add nothing.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    private LeftPageContainer leftPage() {
        // Only the workspace's direct children are scanned; null means the left page is not
        // attached, which is what the left_screen_changed steps check.
        for (int i = 0; i < launcher.mWorkspace.getChildCount(); i++) {
            if (launcher.mWorkspace.getChildAt(i) instanceof LeftPageContainer) {
                return (LeftPageContainer) launcher.mWorkspace.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void startsWithItsCallbacksTheLeftPageAndTheSplashOnlyOnce() {
        start();
        assertSame(launcher, Launcher.getLauncher());
        assertTrue(AppSettings.getInstance().isApiKeyChecked());
        assertTrue(texts(leftPage()).contains(com.brironia.leftpage.ClockHelper.formatDate(context.getResources())));
        // The first start launches the splash for a result with request code 198812.
        ShadowActivity.IntentForResult splash = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(SplashActivity.class.getName(), splash.intent.getComponent().getClassName());
        assertEquals(198812, splash.requestCode);
        // The started-activity record is shared by the application and the launcher's shadow, so
        // clearing it here also empties what shadowOf(launcher) reads next.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        controller.pause().stop().destroy();
        // Destroying the launcher clears the static instance that getLauncher returns.
        assertNull(Launcher.getLauncher());
        start();
        // On the second start no splash comes; the 3900 ms and 100 ms steps pin the delay of
        // BackNavigationListener's start to more than 3.9 s and at most 4 s.
        idle(3900);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        idle(100);
        assertEquals(BackNavigationListener.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tipDialogShowsOnTheThirdHomeIntentAndDismissingResetsTheCount() {
        start();
        pressHome();
        pressHome();
        idle(1000);
        assertNull(ShadowDialog.getLatestDialog());

        // Two presses showed nothing within 1 s, but the third does; that is the count at which
        // the tip appears.
        pressHome();
        idle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog && dialog.isShowing());
        // The tip's message is formatted with "X Launcher", the title that the launcher's own
        // entry shows in the hotseat.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(
                context.getString(R.string.dialog_message_default_laucher_tips, "X Launcher")));
        dialog.dismiss();
        idle(0);
        // A fresh StartupConfigs reads the count, so the check does not depend on any instance the
        // launcher holds.
        assertEquals(0, new StartupConfigs(context).getLaunchCount());
    }

    @Test
    public void setAsDefaultNotificationAfterEightSecondsOpensTheChooserAndGoesOnceDefault() throws Exception {
        start();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 7.9 s shows nothing and 0.1 s more shows the notification, which pins its post to the 8
        // s mark; it is looked up by the id it is posted under.
        idle(7900);
        assertNull(shadowOf(notifications).getNotification(19881215));
        idle(100);
        Notification notification = shadowOf(notifications).getNotification(19881215);
        assertEquals(context.getString(R.string.set_default_desktop_title),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(LauncherChooseReceiver.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The content intent targets LauncherChooseReceiver; the home intent that it then starts
        // is read from the application's record, because the starting is not done by the activity.
        notification.contentIntent.send();
        idle(0);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // With both other home activities gone, the next home press finds the launcher as the
        // default and the notification is removed.
        packageManager.removeActivity(CHOOSER);
        packageManager.removeActivity(STOCK_HOME);
        pressHome();
        assertNull(shadowOf(notifications).getNotification(19881215));
    }

    @Test
    public void localBroadcastsChangeTheHomeScreen() {
        AppSettings settings = AppSettings.getInstance();
        // Marked before start, so the splash is not launched over the home screen.
        settings.markSplashShown();
        start();
        // Titles are off by default: three icons, Mail, Maps and X Launcher, each giving an empty
        // line.
        assertEquals("\n\n\n", texts(launcher.mHotseat));
        settings.setHotseatTextEnabled(true);
        send("hotseat_title_changed");
        assertEquals("Mail\nMaps\nX Launcher\n", texts(launcher.mHotseat));

        // Mode 2 turns the hotseat text black once the color broadcast arrives.
        settings.setTextColorMode(2);
        send("com.brironia.UPDATE_TEXT_COLOR");
        assertEquals(Color.BLACK, ((TextView) launcher.mHotseat.getChildAt(0)).getCurrentTextColor());

        settings.setHiddenApps("com.example.Mail/com.example.Main");
        send("privacy_applist_changed");
        // Hiding Mail removes it from both the hotseat and the app list, leaving 2 entries: Maps
        // and X Launcher.
        assertEquals("Maps\nX Launcher\n", texts(launcher.mHotseat));
        assertEquals(2, launcher.mAppsView.getAdapter().getCount());
        send("click_all_apps_button");
        assertEquals(View.VISIBLE, launcher.mAppsView.getVisibility());

        assertNotNull(leftPage());
        settings.setLeftPageEnabled(false);
        send("left_screen_changed");
        assertNull(leftPage());
        settings.setLeftPageEnabled(true);
        send("left_screen_changed");
        // The left page is removed and added back only when the broadcast follows the setting
        // change.
        assertNotNull(leftPage());
    }

    /** Whether the window, drawn as the screen shows it, has the red of a badge over the view. */
    private boolean badgeShown(View icon) {
        // The decor view is drawn into an ARGB_8888 bitmap. getGlobalVisibleRect gives the icon's
        // rectangle in window coordinates, which are the bitmap's pixel coordinates. A hidden icon
        // gives an empty rectangle and so false.
        View window = launcher.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        Rect bounds = new Rect();
        icon.getGlobalVisibleRect(bounds);
        for (int x = bounds.left; x < bounds.right; x++) {
            for (int y = bounds.top; y < bounds.bottom; y++) {
                // Only this exact opaque colour counts; antialiased edge pixels of other shades do
                // not match.
                if (screen.getPixel(x, y) == 0xFFE53935) {
                    return true;
                }
            }
        }
        return false;
    }

    /** With badges turned on, an app's notifications show as a badge on its icon; turned off, none. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void notificationBadgesShowOnTheIconsWhileTurnedOn() {
        AppSettings.getInstance().markSplashShown();
        // The listener is connected with one active Mail notification before the launcher starts,
        // so the launcher finds it already present.
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        shadowOf(listener).addActiveNotification("com.example.Mail", 1, new Notification());
        listener.onListenerConnected();
        start();
        View mail = launcher.mHotseat.getChildAt(0);
        assertFalse(badgeShown(mail));

        AppSettings.getInstance().setNotificationBadgeEnabled(true);
        send("app_icon_bubble_changed");
        assertTrue(badgeShown(mail));
        // Maps, child 1, has no notification and so gets no badge even with badges on.
        assertFalse(badgeShown(launcher.mHotseat.getChildAt(1)));

        AppSettings.getInstance().setNotificationBadgeEnabled(false);
        send("app_icon_bubble_changed");
        assertFalse(badgeShown(mail));
        // Disconnected so that the listener's state does not reach later tests.
        listener.onListenerDisconnected();
    }

    /** A long press edits an icon: a picture, picked and cropped, and a new title take its place. */
    @Test
    public void longPressEditsTheIconsTitleAndPicture() throws Exception {
        AppSettings.getInstance().markSplashShown();
        // Storage permission is granted up front, so the edit dialog's picker is started without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BackNavigationListener.STORAGE);
        start();
        // Drains every pending request for a result, so the next one read is the picker's.
        while (shadowOf(launcher).getNextStartedActivityForResult() != null) {
            // the requests for the app's own shortcuts
        }
        View icon = launcher.mHotseat.getChildAt(0);
        icon.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The view with id mc in the edit dialog starts the picture picker.
        dialog.findViewById(R.id.mc).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(launcher).getNextStartedActivityForResult().intent.getAction());
        // The crop activity's answer, given here without its request: the FileProvider that the
        // request goes through would keep this test's folders for the tests after it.
        Bitmap picture = Bitmap.createBitmap(192, 192, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(launcher.getCacheDir(), "crop_picture.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The launcher takes crop_picture.png from its cache directory as the cropped picture, so
        // the file must exist before this result is delivered.
        launcher.onActivityResult(CropImageManager.REQUEST_CROP_PICTURE, Activity.RESULT_OK, null);
        idle(0);

        ((EditText) dialog.findViewById(R.id.md)).setText("Post");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        ShortcutInfo info = (ShortcutInfo) icon.getTag();
        assertEquals("Post", info.title.toString());
        // A red pixel at the corner shows that the 192×192 crop, not the app's own icon, became
        // the icon bitmap.
        assertEquals(Color.RED, info.iconBitmap.getPixel(0, 0));
    }

    /** The digit of a flip-clock place: the image of whichever of its two views is shown. */
    private static int digit(View page, int id, int pairId) {
        // A place has two views; if the first is not VISIBLE, the second is read whatever its own
        // visibility.
        ImageView view = page.findViewById(id);
        if (view.getVisibility() != View.VISIBLE) {
            view = page.findViewById(pairId);
        }
        // The result is the resource id that the shown drawable was created from, comparable with
        // ClockHelper.digitRes.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * The left page's clock shows the time in 24-hour form; its time, date and search bar open the
     * clock, a calendar and the search.
     */
    @Test
    public void leftPageShowsTheTimeAndOpensClockCalendarAndSearch() throws Exception {
        ComponentName calendar = new ComponentName("com.example.Calendar", "com.example.Main");
        IntentFilter events = new IntentFilter(Intent.ACTION_VIEW);
        events.addCategory(Intent.CATEGORY_DEFAULT);
        // The calendar app answers VIEW for the time/epoch type and also has a LAUNCHER entry.
        events.addDataType("time/epoch");
        packageManager.addActivityIfNotPresent(calendar);
        packageManager.addIntentFilterForActivity(calendar, events);
        IntentFilter launch = new IntentFilter(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(calendar, launch);
        // A 24-hour setting makes the hour place run 0 to 23, which the HOUR_OF_DAY check below
        // relies on.
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "24");
        AppSettings.getInstance().markSplashShown();
        start();
        View page = leftPage();
        Calendar now;
        // Retried until the minute stays the same across the 2 s idle, so the hour and minute read
        // match what the clock drew; starting at 12:59:59 reads 12:59 while the clock may show
        // 13:00, and the loop goes round again.
        do {
            now = Calendar.getInstance();
            context.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
            idle(2000);
        } while (now.get(Calendar.MINUTE) != Calendar.getInstance().get(Calendar.MINUTE));
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        // At 13:07 the four places must show the digits 1, 3, 0 and 7, from hour / 10, hour % 10,
        // minute / 10 and minute % 10.
        assertEquals(ClockHelper.digitRes(hour / 10), digit(page, R.id.fd, R.id.fa));
        assertEquals(ClockHelper.digitRes(hour % 10), digit(page, R.id.m1, R.id.ly));
        assertEquals(ClockHelper.digitRes(minute / 10), digit(page, R.id.o7, R.id.o4));
        assertEquals(ClockHelper.digitRes(minute % 10), digit(page, R.id.fw, R.id.ft));

        // Cleared so that each click's started activity is the next one read.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        page.findViewById(R.id.time).performClick();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(launcher).getNextStartedActivity().getAction());
        page.findViewById(R.id.date).performClick();
        assertEquals(calendar, shadowOf(launcher).getNextStartedActivity().getComponent());
        ((View) page.findViewById(R.id.lk).getParent()).performClick();
        assertEquals(Intent.ACTION_WEB_SEARCH, shadowOf(launcher).getNextStartedActivity().getAction());
    }
}
