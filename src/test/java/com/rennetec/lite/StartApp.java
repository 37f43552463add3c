/*
 * Sets up the simulated device, then builds one activity of the app and drives it like a short
 * session on a phone. Fake launcher apps and the stock home are registered, and the local servers'
 * URLs stored in preferences, before the activity is built, so whatever it reads at startup
 * already sees them. After setup, shortcut requests are answered once and the main looper and the
 * wall clock advance together. Only after that is the window's view tree printed and drawn.
 */
package com.rennetec.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brironia.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import storeserver.StoreServer;
import weatherserver.WeatherServer;

/**
 * The start command (see README): runs the app in Robolectric, which stands in for the device. It
 * starts the manifest's HOME activity, or the activity named by -Dactivity with the string extras
 * of -Dextras=key=value,key=value; lets the main looper run for -Dseconds (default 10); prints the
 * texts of the visible views; and writes a PNG of the window to -Dpng. Its name keeps it out of the
 * tests that `mvn -B test` runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /** Launcher activities of the device besides the app's own (package, label). */
    private static final String[][] DEVICE_APPS = {
            {"com.android.dialer", "Phone"}, {"com.android.messaging", "Messages"},
            {"com.android.camera2", "Camera"}, {"com.android.browser", "Browser"},
            {"com.android.contacts", "Contacts"}, {"com.android.deskclock", "Clock"},
            {"com.android.calendar", "Calendar"}, {"com.android.calculator2", "Calculator"},
            {"com.android.gallery3d", "Gallery"}, {"com.android.music", "Music"},
            {"com.android.email", "Email"}, {"com.android.settings", "Settings"}};

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installDeviceApps();
        // Local stub servers that the app talks to are started here, and the app pointed at them.
        WeatherServer weatherServer = new WeatherServer(0);
        AppSettings.getInstance().getPreferences().edit().putString("weather_base_url", weatherServer.url()).commit();
        StoreServer storeServer = new StoreServer(0, new File(StoreServer.DATA));
        app.getSharedPreferences("store", 0).edit().putString("server_url", storeServer.getUrl()).commit();
        // the device's storage, which the theme and wallpaper store keep their files on
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // The intent is limited to the app's own package, so the stock home from installDeviceApps
        // is never chosen. Without a HOME activity in the manifest the component stays null, and
        // getComponent() on the cast line below throws.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
        intent.setComponent(intent.resolveActivity(app.getPackageManager()));
        if (System.getProperty("activity") != null) {
            // Replaces the HOME intent outright, dropping its action and category; the property
            // must be a full class name, which is paired with the app's package.
            intent = new Intent().setClassName(app, System.getProperty("activity"));
        }
        // Each comma piece is split at its first '=': "a=1,b=x=y" gives a="1" and b="x=y". Pieces
        // without '=' are skipped, which is why the empty default adds nothing.
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        // Runs once, right after setup, so only requests made while the activity started are
        // answered; any made during the loop below are not.
        answerShortcutRequests(activity);
        // Real time passes with the looper's, so that the local servers' answers reach the main thread.
        for (long ms = 0; ms < Long.parseLong(System.getProperty("seconds", "10")) * 1000; ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }

        View window = activity.getWindow().getDecorView();
        printTexts(window);
        if (System.getProperty("png") != null) {
            // Sized to the decor view as laid out on the configured 360 by 640 dp xhdpi screen; a
            // zero width or height would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(0xFF37474F); // the wallpaper behind a launcher's transparent window
            window.draw(canvas);
            try (FileOutputStream out = new FileOutputStream(System.getProperty("png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /**
     * Each app gets an activity named <package>.Main with its label and a MAIN/LAUNCHER filter;
     * addActivityIfNotPresent returns an already registered activity rather than adding a second
     * one.
     */
    private static void installDeviceApps() {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        for (String[] app : DEVICE_APPS) {
            ComponentName component = new ComponentName(app[0], app[0] + ".Main");
            packageManager.addActivityIfNotPresent(component).nonLocalizedLabel = app[1];
            packageManager.addIntentFilterForActivity(component, launcher);
        }
        // The device's own home screen, so that this app starts out as not the default one.
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName stockHome = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        packageManager.addActivityIfNotPresent(stockHome);
        packageManager.addIntentFilterForActivity(stockHome, home);
    }

    /** As a device does, runs each activity that was asked for a shortcut and hands its result back. */
    private static void answerShortcutRequests(Activity activity) throws ClassNotFoundException {
        // Drains the activities started for a result. Shortcut requests are built only up to
        // onCreate, and the result code and intent they have set by then are handed back through
        // receiveResult. Other requests are taken off and dropped. The queue is read again on each
        // pass, so a request triggered by a handed-back result is answered too.
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (Intent.ACTION_CREATE_SHORTCUT.equals(started.intent.getAction())) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> target = (Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName());
                ShadowActivity shortcut = shadowOf(Robolectric.buildActivity(target, started.intent).create().get());
                shadowOf(activity).receiveResult(started.intent, shortcut.getResultCode(), shortcut.getResultIntent());
            }
        }
    }

    /**
     * Walks depth first and stops at any view that is not VISIBLE, so nothing under a GONE or
     * INVISIBLE parent prints; every TextView subclass, such as a Button, prints its non-empty
     * text.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
