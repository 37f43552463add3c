/*
 * Static helpers for activities and device state. Every start path leads to startActivitySafely,
 * which adds NEW_TASK for non-activity contexts and swallows failures. Window helpers add
 * translucent bar flags, and home helpers test for and ask for the default home app. The remaining
 * methods read or change system settings such as Wi-Fi, mobile data, brightness and ringer mode,
 * plus the settings-based icon scale and theme colour. Nothing here holds state, and each call
 * reads the system afresh.
 */
package com.brironia;

import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;

/**
 * The start and window methods are aliases with one body each, so changes to their behaviour
 * belong in startActivitySafely and applyWindowFlags.
 */
public class ActivityHelper {

    public static final class ViewFinder {
        public static View find(View view, int id) {
            // findViewById returns null when no view in that tree has the id.
            return view.findViewById(id);
        }
    }

    /**
     * Starts the intent, adding NEW_TASK outside an activity; a failure (no such activity) is
     * logged and ignored.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        try {
            if (!(context instanceof Activity)) {
                // A non-activity context has no task to join, so the system requires NEW_TASK
                // there. The flag is added to the caller's own intent object and stays on it
                // afterwards.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launch(Context context, Intent intent) {
        startActivitySafely(context, intent);
    }

    public static void start(Context context, Intent intent) {
        startActivitySafely(context, intent);
    }

    public static void startActivity(Activity activity, Intent intent) {
        startActivitySafely(activity, intent);
    }

    public static void startActivityIntent(Activity activity, Intent intent) {
        startActivitySafely(activity, intent);
    }

    public static void startIntentSafely(Context context, Intent intent) {
        startActivitySafely(context, intent);
    }

    public static void startSettingsActivity(Context context, Intent intent) {
        startActivitySafely(context, intent);
    }

    public static void startActivityAnimated(Activity activity, Intent intent) {
        startActivitySafely(activity, intent);
        // The transition must be set right after startActivity to apply to that change. It is set
        // even when the start failed.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Drops the title bar and lets the content run under a translucent status bar and navigation
     * bar. Callers run this before or after setContentView, so the title bar is hidden rather than
     * requested away.
     */
    public static void applyWindowFlags(Activity activity, boolean noTitle, boolean translucentStatus,
            boolean translucentNavigation) {
        // getActionBar is null for themes without an action bar, which then have nothing to hide.
        if (noTitle && activity.getActionBar() != null) {
            activity.getActionBar().hide();
        }
        Window window = activity.getWindow();
        if (translucentStatus) {
            // These flags draw content under the bars, so layouts must leave room for the bars
            // themselves.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (translucentNavigation) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public static void setupWindow(Activity activity, boolean noTitle, boolean translucentStatus,
            boolean translucentNavigation) {
        applyWindowFlags(activity, noTitle, translucentStatus, translucentNavigation);
    }

    public static void setupActivity(Activity activity, boolean noTitle, boolean translucentStatus,
            boolean translucentNavigation) {
        applyWindowFlags(activity, noTitle, translucentStatus, translucentNavigation);
    }

    public static void applyLauncherStyle(Activity launcher) {
        launcher.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        updateNavigationBar(launcher);
    }

    public static void updateNavigationBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    public static void exitApp(Activity activity) {
        activity.finish();
        // Killing the process right after finish means the activity's destroy callbacks may not
        // run.
        Process.killProcess(Process.myPid());
    }

    public static void killProcess(Activity activity) {
        exitApp(activity);
    }

    public static boolean isDefaultLauncher(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY resolves to the chosen default. With no default set, the system
        // chooser entry comes back, and its package isn't this app's, so the answer is false.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null
                && context.getPackageName().equals(info.activityInfo.packageName);
    }

    /**
     * Sends the HOME intent; while no default home is set, the system asks which home app to use.
     */
    public static void launchChooser(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivitySafely(context, intent);
    }

    public static void setDefaultLauncher(Activity activity) {
        launchChooser(activity);
    }

    public static void openDefaultLauncherSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
        // Not every device has the home settings screen, so the general settings screen is opened
        // when nothing resolves.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_SETTINGS);
        }
        startActivitySafely(context, intent);
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        // True only when this package is among those granted notification access.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static void cleanupNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    // The icon size setting (0..100, 50 = unchanged) as a scale of 0.8..1.2.
    public static float scaleFor(int progress) {
        // For example, 0 gives 0.8, 50 gives about 1.0 and 100 gives 1.2. Values outside 0..100
        // are not clamped.
        return 0.8f + progress * 0.004f;
    }

    // The applied theme's colour; white, "no tint" to the launcher's own layers, without a theme.
    public static int getThemeColor() {
        // Reads the AppSettings singleton, so AppSettings.init must have run first.
        return AppSettings.getInstance().getThemeColor();
    }

    public static boolean isWifiEnabled(Context context) {
        // WifiManager is taken from the application context, as the platform advises against an
        // activity's on older releases.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileDataEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From O on, TelephonyManager answers directly.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled();
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Before O, the hidden getMobileDataEnabled is called by reflection. Any failure, such
            // as the method being absent, reads as disabled.
            return (Boolean) ConnectivityManager.class.getMethod("getMobileDataEnabled").invoke(cm);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isAirplaneModeOn(Context context) {
        // An unset key reads as 0, which means off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static boolean isAutoRotateEnabled(Context context) {
        // Auto-rotate counts as on only when the value is exactly 1.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static int getBrightness(ContentResolver resolver) {
        // When the setting is unset, the middle of the range, 127, is returned.
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, getMaxBrightness() / 2);
    }

    public static int getMaxBrightness() {
        // The platform's manual brightness range runs from 0 to 255.
        return 255;
    }

    public static int getBrightnessMode(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public static void setManualBrightnessMode(Context context) {
        try {
            // Writing system settings needs the WRITE_SETTINGS grant. Without it the exception is
            // logged and the mode stays as it was.
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getRingerMode(Context context) {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
    }

    public static void setRingerMode(Context context, int mode) {
        try {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
