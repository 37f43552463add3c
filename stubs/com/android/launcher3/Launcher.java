// Stands in for Launcher3's Launcher, the home-screen activity that BrironiaLauncher extends: a
// workspace (the custom left page, when the callbacks have one, and a page of the device's apps), a
// hotseat under it, an all-apps grid, and buttons for all apps and the settings. A tap on an icon
// starts its app; a long press on a home-screen icon edits its title and icon; a downward swipe
// opens what AppSettings' swipe-down mode names (the control center or the notification panel). The
// default workspace also gets the app's own shortcuts, asked for as a launcher asks for them. A
// theme applied from the store gives its colour to the parts that follow the theme. The
// LauncherCallbacks are called at the matching moments.
package com.android.launcher3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.launcher3.notification.NotificationListener;
import com.brironia.AppSettings;
import com.brironia.menu.ControlCenterListener;
import com.brironia.menu.layers.ControlCenterIOSLayer;
import com.brironia.view.EditShortcutLayout;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

public class Launcher extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = "Launcher";
    private static final int REQUEST_CREATE_SHORTCUT = 1;
    private static Launcher sLauncher;

    private LauncherCallbacks mLauncherCallbacks;
    private final Handler mHandler = new Handler();
    private DeviceProfile mDeviceProfile;
    private LauncherModel mModel;
    private ModelWriter mModelWriter;
    int mIconTextColor = Color.WHITE;

    Workspace mWorkspace;
    Hotseat mHotseat;
    AllAppsContainerView mAppsView;
    PopupDataProvider mPopupDataProvider;
    private View mAllAppsButton;
    private View mSettingsButton;

    /** The running launcher, or null. */
    public static Launcher getLauncher() {
        return sLauncher;
    }

    public static Launcher getLauncher(Context context) {
        // For any other context this stub returns the running launcher, which may be null.
        // Launcher3 instead unwraps the context to its base launcher.
        return context instanceof Launcher ? (Launcher) context : sLauncher;
    }

    public void setLauncherCallbacks(LauncherCallbacks callbacks) {
        mLauncherCallbacks = callbacks;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sLauncher = this;
        LauncherAppState app = LauncherAppState.getInstance(this);
        mDeviceProfile = app.getInvariantDeviceProfile().getDeviceProfile(this);
        mModel = app.getModel();
        mModelWriter = new ModelWriter(mModel);
        mPopupDataProvider = new PopupDataProvider(this);
        // createViews and every callback call below use mLauncherCallbacks with no null check,
        // unlike Launcher3, which checks each time. So setLauncherCallbacks must run before
        // onCreate, or this throws a NullPointerException.
        setContentView(createViews());
        updateIconTextColor();

        mLauncherCallbacks.onCreate();

        startBinding();
        // Apps and the workspace load synchronously on the main thread here. Launcher3's model
        // loads on a worker thread and binds the results back.
        mModel.loadAllApps();
        if (mModel.loadWorkspace(mDeviceProfile.inv)) {
            requestAppShortcuts();
        }
        mWorkspace.bindItems(mModel.workspaceItems);
        mHotseat.bindItems(mModel.hotseatItems);
        mAppsView.updateAppsForPrivacyApps();
        invalidateHasCustomContentToLeft();
        finishBindingItems();

        if (AppSettings.getInstance().isNotificationBadgeEnabled()) {
            NotificationListener.setNotificationsChangedListener(mPopupDataProvider);
        }
    }

    private View createViews() {
        FrameLayout root = new FrameLayout(this);
        final LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        mWorkspace = new Workspace(this);
        content.addView(mWorkspace, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.CENTER_HORIZONTAL);
        mAllAppsButton = addButton(buttons, R.string.str_widget_all_app);
        if (mLauncherCallbacks.hasSettings()) {
            mSettingsButton = addButton(buttons, R.string.settings_button_text);
        }
        content.addView(buttons);

        mHotseat = new Hotseat(this);
        content.addView(mHotseat);
        root.addView(content);

        mAppsView = new AllAppsContainerView(this);
        root.addView(mAppsView);
        root.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                mWorkspace.setIconPageTopPadding(insets.getSystemWindowInsetTop());
                content.setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());
                mAppsView.setPadding(0, insets.getSystemWindowInsetTop(), 0, insets.getSystemWindowInsetBottom());
                mDeviceProfile.notifyLauncherLayoutChanged();
                return insets;
            }
        });
        return root;
    }

    private View addButton(LinearLayout parent, int textId) {
        TextView button = new TextView(this);
        button.setText(textId);
        button.setTextColor(Color.WHITE);
        button.setShadowLayer(2, 0, 1, 0x99000000);
        int padding = mDeviceProfile.iconSizePx / 4;
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(this);
        parent.addView(button);
        return button;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mLauncherCallbacks.onPostCreate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            mAppsView.setVisibility(View.GONE);
            mWorkspace.showIconPage();
        }
        String themeAction = intent.getStringExtra("action");
        if ("com.brironia.theme.applytheme".equals(themeAction) || "com.brironia.theme.defaulttheme".equals(themeAction)) {
            keepThemeColor(intent.getStringExtra("ThemePackage"));
            mLauncherCallbacks.onApplyTheme();
        }
        mLauncherCallbacks.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CREATE_SHORTCUT && resultCode == RESULT_OK) {
            mModel.addShortcut(data, mDeviceProfile.inv);
            mWorkspace.bindItems(mModel.workspaceItems);
        }
        mLauncherCallbacks.onActivityResult(requestCode, resultCode, data);
    }

    /** Starts each of this app's ACTION_CREATE_SHORTCUT activities for the shortcut it returns. */
    private void requestAppShortcuts() {
        Intent request = new Intent(Intent.ACTION_CREATE_SHORTCUT).setPackage(getPackageName());
        for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(request, 0)) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            startActivityForResult(new Intent(request).setClassName(activityInfo.packageName, activityInfo.name),
                    REQUEST_CREATE_SHORTCUT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLauncherCallbacks.onDestroy();
        if (sLauncher == this) {
            sLauncher = null;
            NotificationListener.setNotificationsChangedListener(null);
        }
    }

    @Override
    public void onBackPressed() {
        mAppsView.setVisibility(View.GONE);
    }

    public Handler getHandler() {
        return mHandler;
    }

    public DeviceProfile getDeviceProfile() {
        return mDeviceProfile;
    }

    public ModelWriter getModelWriter() {
        return mModelWriter;
    }

    /** Opens the all-apps grid over the home screen. */
    public void onClickAllAppsButton() {
        mAppsView.setVisibility(View.VISIBLE);
    }

    public void addToCustomContentPage(View customContent, CustomContentCallbacks callbacks, String description) {
        customContent.setContentDescription(description);
        mWorkspace.addCustomContentPage(customContent, callbacks);
    }

    /** A downward swipe on the workspace: 1 shows the control center, 2 the notification panel. */
    void onSwipeDown() {
        int mode = AppSettings.getInstance().getSwipeDownMode();
        if (mode == 1) {
            Dialog panel = new Dialog(this);
            panel.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ControlCenterIOSLayer layer = (ControlCenterIOSLayer) getLayoutInflater().inflate(R.layout.ios_menu, null);
            panel.setContentView(layer);
            panel.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            panel.getWindow().setGravity(Gravity.TOP);
            panel.setCanceledOnTouchOutside(true);
            layer.setListener(new ControlCenterListener(panel));
            layer.refresh();
            panel.show();
        } else if (mode == 2) {
            try {
                Object statusBar = getSystemService("statusbar");
                statusBar.getClass().getMethod("expandNotificationsPanel").invoke(statusBar);
            } catch (Exception e) {
                Log.e(TAG, "Unable to expand the notification panel", e);
            }
        }
    }

    /** Adds or removes the custom left page as the callbacks now say. */
    public void invalidateHasCustomContentToLeft() {
        boolean hasCustomContent = mLauncherCallbacks.hasCustomContentToLeft();
        if (hasCustomContent && !mWorkspace.hasCustomContent()) {
            mLauncherCallbacks.populateCustomContentContainer();
        } else if (!hasCustomContent && mWorkspace.hasCustomContent()) {
            mWorkspace.removeCustomContentPage();
        }
    }

    /** Labels of the workspace and hotseat take the text colour mode: 0 auto, 1 white, 2 black. */
    public void updateIconTextColor() {
        mIconTextColor = AppSettings.getInstance().getTextColorMode() == 2 ? Color.BLACK : Color.WHITE;
        List<BubbleTextView> icons = new ArrayList<>();
        BubbleTextView.collectIcons(mWorkspace, icons);
        BubbleTextView.collectIcons(mHotseat, icons);
        for (BubbleTextView icon : icons) {
            icon.setTextColor(mIconTextColor);
        }
    }

    void updateIconBadges() {
        List<BubbleTextView> icons = new ArrayList<>();
        BubbleTextView.collectIcons(getWindow().getDecorView(), icons);
        for (BubbleTextView icon : icons) {
            icon.setBadgeCount(mPopupDataProvider.getBadgeCount((ItemInfo) icon.getTag()));
        }
    }

    /**
     * The theme step: keeps the colour from the applied package's theme.json (none for the default
     * theme, which has no package), then tells the parts that follow the theme.
     */
    private void keepThemeColor(String themePackage) {
        int color = Color.WHITE;
        if (themePackage != null) {
            try (ZipFile zip = new ZipFile(themePackage);
                 Reader json = new InputStreamReader(zip.getInputStream(zip.getEntry("theme.json")), StandardCharsets.UTF_8)) {
                color = Color.parseColor(JsonParser.parseReader(json).getAsJsonObject().get("color").getAsString());
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "Unreadable theme package " + themePackage, e);
                return;
            }
        }
        AppSettings.getInstance().setThemeColor(color);
        sendBroadcast(new Intent("action_theme_changed").setPackage(getPackageName()));
    }

    /** Host steps that no job of this app depends on. */
    public void checkThemeWallpaperApply() {
    }

    public void calculateWallpaperColor() {
    }

    /**
     * This method and finishBindingItems are empty in this stub. Launcher3's versions do work
     * around the model's binding of items.
     */
    public void startBinding() {
    }

    public void finishBindingItems() {
    }

    @Override
    public void onClick(View v) {
        if (v == mAllAppsButton) {
            onClickAllAppsButton();
        } else if (v == mSettingsButton) {
            startActivitySafely(new Intent(Intent.ACTION_APPLICATION_PREFERENCES).setPackage(getPackageName()));
        } else {
            startActivitySafely(((ItemInfo) v.getTag()).intent);
        }
    }

    /** A long press on a workspace or hotseat icon edits its title and icon. */
    @Override
    public boolean onLongClick(View v) {
        // Launcher3's long press starts a drag and shows the app's shortcut popup. Here it only
        // opens the title-and-icon editor, and only for shortcut icons.
        if (!(v.getTag() instanceof ShortcutInfo)) {
            return false;
        }
        final BubbleTextView icon = (BubbleTextView) v;
        final ShortcutInfo info = (ShortcutInfo) v.getTag();
        final EditShortcutLayout editor = new EditShortcutLayout(this);
        editor.setShortcutInfo(info);
        final BroadcastReceiver cropReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                editor.setNewIcon(intent.getStringExtra("path"));
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(cropReceiver, new IntentFilter("crop_picture_finish"));
        new AlertDialog.Builder(this).setView(editor)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (editor.getNewIcon() != null) {
                            info.iconBitmap = editor.getNewIcon();
                        } else if (editor.isModified()) {
                            LauncherAppState.getInstance(Launcher.this).getIconCache().getTitleAndIcon(info, false);
                        }
                        info.title = editor.getInput().getText().toString();
                        icon.applyFromItemInfo(info);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor.clearIcons();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        LocalBroadcastManager.getInstance(Launcher.this).unregisterReceiver(cropReceiver);
                    }
                })
                .show();
        return true;
    }

    private void startActivitySafely(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.e(TAG, "Unable to launch " + intent, e);
        }
    }
}
