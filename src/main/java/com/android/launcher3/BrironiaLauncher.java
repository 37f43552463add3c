/*
 * Customizes the base launcher with app settings, an ad SDK, a left page, and prompts to become
 * the default home app. onCreate installs BrironiaLauncherCallbacks before calling the base class.
 * It then applies hotseat and wallpaper-scroll settings and starts the ad SDK. The SDK's
 * completion is relayed to the left page through a local broadcast. The callbacks post a delayed
 * notification while this app is not the default launcher. They also register
 * mLocalBroadcastReceiver, which reacts to settings-change actions, and count home-button launches
 * so a tip dialog can be shown. mCustomContent (the left page) is created lazily and shared by the
 * callbacks, the left-page enter/exit hooks and the receiver, so each of them checks it for null.
 */
package com.android.launcher3;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.launcher3.notification.NotificationListener;
import com.android.launcher3.util.ComponentKeyMapper;
import com.android.launcher3.util.ItemInfoMatcher;
import com.synovan.manager.MediationManager;
import com.synovan.ads.AdInitializer;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.brironia.ActivityHelper;
import com.brironia.AppSettings;
import com.brironia.CropImageManager;
import com.brironia.IconSizeConfig;
import com.brironia.StartupConfigs;
import com.brironia.StringHasher;
import com.brironia.ConnectivityHelper;
import com.brironia.BackNavigationListener;
import com.brironia.activity.ActivityRefresher;
import com.brironia.activity.SplashActivity;
import com.brironia.leftpage.LeftPageContainer;
import com.brironia.notification.LauncherChooseReceiver;
import com.brironia.privacy.AppLister;
import com.brironia.dialog.ConfirmDialog;
import com.brironia.wallpaper.BackgroundDrawableFactory;
import com.brironia.wallpaper.WallpaperDrawableProvider;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Launcher subclass that adds settings-driven UI, ad loading, a left custom page and
 * default-launcher prompting on top of the base launcher.
 */
public class BrironiaLauncher extends Launcher {

    /**
     * Guards against more than one tip dialog at a time. It is set to true before the dialog is
     * posted, so home intents arriving during the 500 ms delay do not queue a second one. It is
     * cleared when the dialog is dismissed or fails to show.
     */
    boolean mShowTipDlg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The callbacks are installed before super.onCreate so they are already in place while the
        // base class runs its own creation.
        setLauncherCallbacks(new BrironiaLauncherCallbacks());
        super.onCreate(savedInstanceState);

        // Without the settings singleton, the hotseat and wallpaper settings, the theme check and
        // the ad SDK start are all skipped for this creation.
        if (AppSettings.getInstance() == null) {
            return;
        }
        // These three settings are applied here for the initial state. Later changes arrive as
        // local broadcasts and are re-applied by mLocalBroadcastReceiver.
        final boolean showTitle = AppSettings.getInstance().isHotseatTextEnabled();
        mHotseat.showHotseatText(showTitle);

        final boolean showBg = AppSettings.getInstance().isHotseatBgEnabled();
        mHotseat.showHotseatBg(showBg);

        final boolean scroll = AppSettings.getInstance().isWallpaperScrollEnabled();
        mWorkspace.enableWallpaperScroll(scroll);

        checkThemeWallpaperApply();

        Log.d("Launcher", "initMoPub begin");
        AdInitializer.getInstance(); // result unused; only makes sure the instance exists
        // When the ad SDK finishes, this sends "ad_network_init_complete" locally.
        // mLocalBroadcastReceiver handles it by calling onAdNetworkInited on the left page, but only
        // if that page has been created by then.
        final SdkInitializationListener listener = new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                Log.d("Launcher", "initMoPub finished");
                // The ad initializer is told first, then the mediation manager is initialized with
                // this activity, and only then is the completion broadcast sent.
                AdInitializer.getInstance().onMoPubInitialized();
                MediationManager.getInstance().init(BrironiaLauncher.this);

                // notify ad network init complete
                final Intent intent = new Intent("ad_network_init_complete");
                // A failure to broadcast is only logged, so it cannot propagate out of the SDK's
                // completion callback.
                try {
                    LocalBroadcastManager.getInstance(BrironiaLauncher.this).sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        SdkConfiguration configuration = new SdkConfiguration.Builder("YOUR_MOPUB_AD_UNIT_ID")
                .build();
        // The SDK calls the listener above when initialization finishes, which can be after
        // onCreate has returned.
        MoPub.initializeSdk(this, configuration, listener);
    }

    /**
     * onResume, onPause and onDestroy only delegate to the base launcher.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hooks invoked by the base launcher at its lifecycle points. Every method reaches into the
     * outer activity's fields.
     */
    final class BrironiaLauncherCallbacks implements LauncherCallbacks {
        @Override
        public void onCreate() {
            // After an 8-second delay, a persistent notification is posted only if this app is
            // still not the default home app at that moment.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final Context context = BrironiaLauncher.this;
                    if (!ActivityHelper.isDefaultLauncher(context)) {
                        NotificationManager nm = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                        // Tapping the notification broadcasts to LauncherChooseReceiver.
                        // FLAG_UPDATE_CURRENT reuses the same pending intent for request code 0,
                        // and FLAG_IMMUTABLE is required for pending intents on newer Android
                        // versions.
                        PendingIntent resultPendingIntent = PendingIntent.getBroadcast(
                                context,
                                0,
                                new Intent(context, LauncherChooseReceiver.class),
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                        );

                        Notification notification;
                        // Notification channels exist only from Android 8.0. Creating a channel
                        // whose ID already exists does not add a second one, so repeating this on
                        // every launch is harmless.
                        if (ConnectivityHelper.supportsNotificationChannels()) {
                            // notification channel is required in Oreo
                            final String NOTIFICATION_CHANNEL_CHAT = "XLauncher";
                            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_CHAT, "X Launcher",
                                    NotificationManager.IMPORTANCE_HIGH);
                            nm.createNotificationChannel(notificationChannel);
                            Notification.Builder notificationBuilder = new Notification.Builder(context).setChannelId(NOTIFICATION_CHANNEL_CHAT);

                            notification = notificationBuilder
                                    .setWhen(System.currentTimeMillis())
                                    .setAutoCancel(false)
                                    .setTicker(context.getResources().getString(R.string.set_default_desktop_title))
                                    .setContentTitle(context.getResources().getString(R.string.set_default_desktop_title))
                                    .setContentText(context.getResources().getString(R.string.setting_main_summary_default))
                                    .setContentIntent(resultPendingIntent)
                                    .setSmallIcon(R.drawable.ic_notification_transparent)
                                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_home))
                                    .build();
                        } else {
                            // pre Oreo
                            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_home))
                                    .setWhen(System.currentTimeMillis())
                                    .setTicker(context.getResources().getString(R.string.set_default_desktop_title))
                                    .setContentTitle(context.getResources().getString(R.string.set_default_desktop_title))
                                    .setContentText(context.getResources().getString(R.string.setting_main_summary_default))
                                    .setContentIntent(resultPendingIntent)
                                    .setAutoCancel(false);

                            // Before channels, the small icon is chosen at runtime: either a
                            // transparent drawable or the launcher icon.
                            if (ConnectivityHelper.isSmallIconTransparent()) {
                                builder.setSmallIcon(R.drawable.ic_notification_transparent);
                            } else {
                                builder.setSmallIcon(R.drawable.ic_launcher_home);
                            }
                            notification = builder.build();
                        }
                        try {
                            // The fixed ID means a repeat post replaces the earlier notification
                            // rather than stacking. onNewIntent cancels the same ID once this app
                            // becomes the default launcher. A failure to post is only logged.
                            nm.notify(19881215, notification);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 8000);

            ActivityHelper.applyLauncherStyle(BrironiaLauncher.this);

            // The API-key comparison runs only while the settings report it as unchecked. Its
            // result is stored as a "missing" flag, the inverse of hasApiKey.
            if (!AppSettings.getInstance().isApiKeyChecked()) {
                AppSettings.getInstance().setApiKeyMissing(!hasApiKey(BrironiaLauncher.this));
            }

            // Every action handled by mLocalBroadcastReceiver must be listed here. An action not
            // added to this filter never reaches onReceive.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.brironia.UPDATE_TEXT_COLOR");
            intentFilter.addAction("app_icon_bubble_changed");
            intentFilter.addAction("navigation_bar_transparent_changed");
            intentFilter.addAction("require_storage_permission");
            intentFilter.addAction("storage_permission_granted");
            intentFilter.addAction("left_screen_changed");
            intentFilter.addAction("hotseat_title_changed");
            intentFilter.addAction("hotseat_bg_changed");
            intentFilter.addAction("wallpaper_scroll_changed");
            intentFilter.addAction("privacy_applist_changed");
            intentFilter.addAction("click_all_apps_button");
            intentFilter.addAction("get_mediation_config_success");
            intentFilter.addAction("ad_network_init_complete");
            LocalBroadcastManager.getInstance(BrironiaLauncher.this).registerReceiver(mLocalBroadcastReceiver, intentFilter);

            // Icon size configuration is seeded from the current device profile's icon size in
            // pixels.
            IconSizeConfig.init(BrironiaLauncher.this, getDeviceProfile().iconSizePx);
            AdInitializer.getInstance().loadAds();
        }

        @Override
        public void onDestroy() {
            // Pairs with the registration in onCreate, so the receiver does not outlive the
            // activity.
            LocalBroadcastManager.getInstance(BrironiaLauncher.this).unregisterReceiver(mLocalBroadcastReceiver);
        }

        @Override
        public void onPostCreate() {
            // When the splash page is launched, the storage permission request is skipped for this
            // creation. Otherwise it is requested 4 seconds after post-create.
            if (!showSplashPage()) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BackNavigationListener.requestStoragePermission(BrironiaLauncher.this, null);
                    }
                }, 4000);
            }
        }

        @Override
        public void onNewIntent(final Intent intent) {
            // Only home-style ACTION_MAIN intents proceed. Any other intent returns before the
            // launch counting, notification cancel and theme handling below.
            if (!Intent.ACTION_MAIN.equals(intent.getAction())) {
                return;
            }

            // ret[1] records whether this app is the default launcher. ret[0] records whether some
            // specific home activity is resolved as the default. One device model forces ret[0] to
            // true and one brand forces it to false; other devices query the package manager.
            final boolean[] ret = new boolean[] { false, false};
            ret[1] = ActivityHelper.isDefaultLauncher(BrironiaLauncher.this);
            if ("Lenovo A820".equalsIgnoreCase(Build.MODEL)) {
                ret[0] = true;
            } else if (Build.BRAND != null && Build.BRAND.equalsIgnoreCase("Xiaomi")) {
                ret[0] = false;
            } else {
                // check default real launcher
                Intent intentToCheck = new Intent(Intent.ACTION_MAIN);
                intentToCheck.addCategory(Intent.CATEGORY_HOME);
                try {
                    ResolveInfo resolveInfo = BrironiaLauncher.this.getPackageManager().resolveActivity(intentToCheck, 0);
                    // When no default home is chosen, resolveActivity returns the system chooser
                    // in package "android". So ret[0] becomes true only when a concrete home app
                    // is the default.
                    if ((resolveInfo != null) && (resolveInfo.activityInfo != null)
                            && (!resolveInfo.activityInfo.packageName.equals("android"))) {
                        ret[0] = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Launches are counted only when neither flag is set. For example, a stored count of 2
            // becomes 3 and is saved, so a tip can now be shown. Dismissing the dialog resets the
            // count to 0, so the next tip needs another three home presses.
            if (!ret[1] && !ret[0]) {
                StartupConfigs configs = new StartupConfigs(BrironiaLauncher.this);
                int count = configs.getLaunchCount();
                count++;
                configs.setLaunchCount(count);

                if (count >= 3) {
                    // The tip appears only while the stored settings allow it and no dialog is
                    // already pending or showing.
                    if (configs.shouldShowTip() && !mShowTipDlg) {
                        mShowTipDlg = true;
                        mWorkspace.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final ConfirmDialog dialog = new ConfirmDialog(BrironiaLauncher.this);
                                    dialog.setTitle(R.string.zoom_dialog_title);
                                    dialog.setMessage(getString(
                                            R.string.dialog_message_default_laucher_tips,
                                            getString(R.string.application_name)
                                    ));
                                    dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                        @Override
                                        public void onPositiveButtonClick() {
                                            // Accepting keeps future tips enabled and opens the
                                            // system default-launcher settings. Declining turns
                                            // tips off, so shouldShowTip governs later attempts.
                                            configs.setTipEnabled(true);
                                            ActivityHelper.openDefaultLauncherSettings(BrironiaLauncher.this);
                                        }

                                        @Override
                                        public void onNegativeButtonClick() {
                                            configs.setTipEnabled(false);
                                        }
                                    });
                                    // The dismiss listener runs however the dialog closes,
                                    // resetting the launch count and releasing the one-dialog
                                    // guard.
                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(final DialogInterface dialog) {
                                            configs.setLaunchCount(0);
                                            mShowTipDlg = false;
                                        }
                                    });
                                    dialog.show();
                                    mShowTipDlg = true;
                                } catch (Exception e) {
                                    // If building or showing the dialog throws, the guard is
                                    // released so a later home press can try again.
                                    mShowTipDlg = false;
                                }
                            }
                        }, 500);
                    }
                }
            }

            // Once this app is the default launcher, the notification posted by the delayed
            // runnable in onCreate is removed.
            if (ret[1]) {
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(19881215);
            }

            // An intent carrying the boolean extra apply_wallpaper set to true triggers the same
            // theme application as onApplyTheme.
            if (intent.getBooleanExtra("apply_wallpaper", false)) {
                MediationManager.getInstance().applyTheme();
            }

            ActivityRefresher.refresh();
        }

        @Override
        public void onApplyTheme() {
            MediationManager.getInstance().applyTheme();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Cropping is two-step. A picked picture's URI is handed back to the crop manager to
            // crop. When cropping finishes, the resulting file path is broadcast locally under
            // crop_picture_finish with extra "path".
            mCropImageManager.onActivityResult(requestCode, resultCode, data, new CropImageManager.CropPictureListener() {
                @Override
                public void selectPictureFinish(final Uri uri) {
                    try {
                        mCropImageManager.cropPicture(uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void cropPictureFinish(final String path) {
                    final Intent broadcastIntent = new Intent("crop_picture_finish");
                    broadcastIntent.putExtra("path", path);
                    LocalBroadcastManager.getInstance(BrironiaLauncher.this).sendBroadcast(broadcastIntent);
                }
            });
        }

        @Override
        public boolean hasCustomContentToLeft() {
            // Whether the left page exists depends on the stored setting. The left_screen_changed
            // broadcast makes the launcher re-query this method.
            return AppSettings.getInstance().hasLeftPage();
        }

        @Override
        public void populateCustomContentContainer() {
            // The left page is created once and reused if the container is populated again.
            if (mCustomContent == null) {
                mCustomContent = new LeftPageContainer(BrironiaLauncher.this);
            }
            addToCustomContentPage(mCustomContent, mCustomContentCallbacks, "Left Screen");
        }

        @Override
        public List<ComponentKeyMapper<AppInfo>> getPredictedApps() {
            // Returning null supplies no predicted apps.
            return null;
        }

        @Override
        public boolean hasSettings() {
            return true;
        }

        /**
         * Returns true only when the application meta-data value under the key string equals the
         * hash of that key string concatenated with the package name. Any exception yields false,
         * including a missing key: get then returns null and toString throws.
         */
        private boolean hasApiKey(final Context context) {
            boolean ret = false;
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                if (info != null) {
                    if (info.metaData != null) {
                        String metaData = info.metaData.get("io.fabric.ApiKey").toString();
                        String expected = "io.fabric.ApiKey" + context.getPackageName();
                        if (TextUtils.equals(metaData, StringHasher.hash(expected))) {
                            ret = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return ret;
        }
    }

    /**
     * Created with this activity at construction. onActivityResult routes picker and crop results
     * through it.
     */
    public CropImageManager mCropImageManager = new CropImageManager(this);

    /**
     * The splash is marked as shown before it starts, so it is requested at most once per
     * shouldShowSplash. The method returns true even if starting the activity throws, which still
     * suppresses the permission request in onPostCreate.
     */
    private boolean showSplashPage() {
        boolean ret = AppSettings.getInstance().shouldShowSplash();
        if (ret) {
            AppSettings.getInstance().markSplashShown();

            final Intent intent = new Intent();
            intent.setClass(BrironiaLauncher.this, SplashActivity.class);
            try {
                startActivityForResult(intent, 198812);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Left-page enter and exit hooks. Each waits 500 ms before telling the page to update its ads,
     * and does nothing while the page has not been created.
     */
    private CustomContentCallbacks mCustomContentCallbacks = new CustomContentCallbacks() {
        @Override
        public void onEnter() {
            if (mCustomContent != null) {
                mCustomContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCustomContent.updateAdOnEnter();
                    }
                }, 500);
            }
        }

        @Override
        public void onExit() {
            if (mCustomContent != null) {
                mCustomContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCustomContent.updateAdOnExit();
                    }
                }, 500);
            }
        }
    };

    /**
     * Stays null until populateCustomContentContainer runs. Every reader checks for null first.
     */
    LeftPageContainer mCustomContent;

    /**
     * Each action re-reads its current value from the settings instead of trusting the intent, so
     * the broadcasts carry no payload.
     */
    private BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (TextUtils.equals(action, "app_icon_bubble_changed")) {
                // Enabling badges routes notification changes to the popup data provider.
                // Disabling them detaches the listener and clears badges already drawn on icons.
                if (AppSettings.getInstance().isNotificationBadgeEnabled()) {
                    NotificationListener.setNotificationsChangedListener(mPopupDataProvider);
                } else {
                    NotificationListener.setNotificationsChangedListener(null);
                    mPopupDataProvider.clearLauncherIconBadges();
                }
            } else if (TextUtils.equals(action, "navigation_bar_transparent_changed")) {
                ActivityHelper.updateNavigationBar(BrironiaLauncher.this);
            } else if ("com.brironia.UPDATE_TEXT_COLOR".equals(action)) {
                updateIconTextColor();
            } else if (TextUtils.equals(action, "require_storage_permission")) {
                BackNavigationListener.requestStoragePermission(BrironiaLauncher.this, null);
            } else if (TextUtils.equals(action, "storage_permission_granted")) {
                // After permission is granted, the wallpaper drawables are reloaded, the
                // background is updated, and then the wallpaper color is recalculated, in that
                // order.
                WallpaperDrawableProvider.reload(BrironiaLauncher.this);
                BackgroundDrawableFactory.updateBackground(BrironiaLauncher.this);
                calculateWallpaperColor();
            } else if (TextUtils.equals(action, "left_screen_changed")) {
                invalidateHasCustomContentToLeft();
            } else if (TextUtils.equals(action, "hotseat_title_changed")) {
                final boolean showTitle = AppSettings.getInstance().isHotseatTextEnabled();
                mHotseat.showHotseatText(showTitle);
            } else if (TextUtils.equals(action, "hotseat_bg_changed")) {
                final boolean showBg = AppSettings.getInstance().isHotseatBgEnabled();
                mHotseat.showHotseatBg(showBg);
            } else if (TextUtils.equals(action, "wallpaper_scroll_changed")) {
                final boolean scroll = AppSettings.getInstance().isWallpaperScrollEnabled();
                mWorkspace.enableWallpaperScroll(scroll);
            } else if (TextUtils.equals(action, "privacy_applist_changed")) {
                // The all-apps view is refreshed first. When the privacy list is non-empty,
                // matching items for the current user are deleted from the database and then
                // removed from the workspace. A null or empty list skips removal.
                mAppsView.updateAppsForPrivacyApps();

                final List<ComponentName> privacyAppList = AppLister.getPrivacyAppList();
                if (privacyAppList != null && !privacyAppList.isEmpty()) {
                    final Set<ComponentName> componentNames = new HashSet<>(privacyAppList);
                    final ItemInfoMatcher matcher = ItemInfoMatcher.ofComponents(
                            componentNames,
                            android.os.Process.myUserHandle()
                    );
                    getModelWriter().deleteItemsFromDatabase(matcher);
                    mWorkspace.removeItemsByMatcher(matcher);
                }
            } else if (TextUtils.equals(action, "click_all_apps_button")) {
                onClickAllAppsButton();
            } else if (TextUtils.equals(action, "get_mediation_config_success")) {
                MediationManager.getInstance().onConfigReceived();
            } else if (TextUtils.equals(action, "ad_network_init_complete")) {
                // The event is dropped if the left page does not exist yet, so a page created
                // later does not receive it.
                if (mCustomContent != null) {
                    mCustomContent.onAdNetworkInited();
                }
            }
        }
    };

    /**
     * startBinding and finishBindingItems only delegate. Declaring them final stops further
     * subclasses from overriding them.
     */
    @Override
    public final void startBinding() {
        super.startBinding();
    }

    @Override
    public final void finishBindingItems() {
        super.finishBindingItems();
    }
}
