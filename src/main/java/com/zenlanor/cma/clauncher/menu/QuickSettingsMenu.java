/*
 * Drives the launcher's quick settings panel. The constructor finds the panel views in the
 * Launcher activity, pads the content above any soft keys, and registers the receivers and the
 * rotation observer. bindViews must then run to find each tile, attach click, long-click and
 * slider listeners, and paint the current system state. A tap goes to onClick, which flips a
 * setting through ActivityStarter or opens a settings screen, then repaints that tile. showMenu
 * and hideMenu switch the panel's visibility, share one animation listener, and do nothing while
 * the animating flag is set; unregisterReceivers undoes the constructor's registrations.
 */
package com.zenlanor.cma.clauncher.menu;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenlanor.cma.beauty.center.BeautyCenterEntrance;
import com.zenlanor.cma.clauncher.DesktopSettings;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherProvider;
import com.zenlanor.cma.clauncher.LauncherThemeUtils;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.WallpaperListener;
import com.zenlanor.cma.clauncher.device.DeviceFeatures;
import com.zenlanor.cma.flashlight.FlashLightConstants;
import com.zenlanor.cma.flashlight.FlashLightService;
import com.zenlanor.cma.LockScreenController;
import com.zenlanor.cma.ToastUtil;
import com.zenlanor.cma.storage.ActivityStarter;
import com.zenlanor.elegant.util.DisplayUtil;
import com.zenlanor.elegant.widget.CustomDialog;

/**
 * One instance is the click and long-click listener for every tile and dispatches on the view id;
 * the update methods are public so that outside callers can repaint single tiles.
 */
public final class QuickSettingsMenu implements View.OnClickListener, View.OnLongClickListener {

    // contents
    private ImageView rotationIcon;
    private ImageView locationIcon;
    private ImageView autoBrightnessIcon;
    private ImageView flashlightIcon;
    private RelativeLayout rotationButton;
    private RelativeLayout locationButton;
    private RelativeLayout autoBrightnessButton;
    private RelativeLayout flashlightButton;

    // references
    Context context;
    Launcher launcher;
    View backgroundView;
    private LinearLayout promoCard;
    ViewGroup menuView;
    private LinearLayout menuContent;

    private CustomAirModeCircle airModeCircle;
    private CustomMobileCircle mobileCircle;
    private CustomWifiCircle wifiCircle;
    private CustomBlueToothCircle bluetoothCircle;

    private ImageView soundIcon;
    private RelativeLayout soundButton;

    /**
     * Read by onClick, showMenu and hideMenu to refuse work while an animation runs; this class
     * only reads it and never assigns it.
     */
    boolean animating;

    ContentResolver contentResolver;
    private VerticalSeekBar brightnessSeekBar;
    VerticalSeekBar volumeSeekBar;
    AudioManager audioManager;

    /**
     * Top of the music stream's volume range, read once in the constructor and used as the volume
     * slider's maximum.
     */
    private int maxVolume;

    // listeners
    private WallpaperListener wallpaperListener = new MenuWallpaperListener(this);
    /**
     * The same listener instance is attached to the slide-in animation and to both push-out
     * animations; showMenu sets its running flag to false and hideMenu sets it to true before
     * starting.
     */
    private AnimationEndListener animationListener = new AnimationEndListener(this);

    // animations
    private Animation fadeInAnimation;
    private Animation slideInAnimation;
    private Animation popInAnimation;
    private Animation popInDelayedAnimation;

    private NetworkStateReceiver networkReceiver;
    private RingerModeReceiver ringerModeReceiver;
    private AirplaneModeReceiver airplaneModeReceiver;
    private MobileDataReceiver mobileDataReceiver;
    private BluetoothStateReceiver bluetoothReceiver;
    private WifiStateReceiver wifiReceiver;
    private VolumeStateReceiver volumeReceiver;

    private LocalBroadcastReceiver localBroadcastReceiver;
    private RotationObserver rotationObserver;
    private SettingsChangeReceiver settingsReceiver;

    /**
     * The context must be the Launcher activity, because it is cast to Launcher, and that
     * activity's layout must already hold the menu views, which are looked up at once. Tile views
     * are not bound here; bindViews has to follow.
     */
    public QuickSettingsMenu(Context context) {
        this.context = context;
        launcher = (Launcher) context;
        backgroundView = launcher.findViewById(R.id.clauncher_menu_background);


        menuView = (ViewGroup) launcher.findViewById(R.id.clauncher_menu);
        menuContent = (LinearLayout) menuView.findViewById(R.id.menu_content);

        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // make room for soft buttons
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) menuContent
                .getLayoutParams();
        // Soft keys count only when they are reported present and have a non-zero height. For
        // example, keys reported present with a height of 0 fall back to a 15dp bottom margin.
        int softKeyHeight = ActivityStarter.getSoftKeyHeight(this.launcher);
        boolean softKeysPresent = ActivityStarter.hasSoftKeys(this.launcher) && (softKeyHeight != 0);
        int bottomHeight = softKeysPresent ? softKeyHeight :
                DisplayUtil.dp(15);
        contentParams.setMargins(0, 0, 0, bottomHeight);
        menuContent.setLayoutParams(contentParams);

        // Taps on the panel outside any tile reach MenuBackgroundClickListener, which dismisses
        // the menu only if it is visible.
        menuView.setOnClickListener(new MenuBackgroundClickListener(this));

        // Each receiver is built with a reference back to this menu and then registered;
        // unregisterReceivers unregisters them again, so the two lists must be kept in step.
        if (networkReceiver == null) {
            networkReceiver = new NetworkStateReceiver(this);
        }
        networkReceiver.register();

        if (ringerModeReceiver == null){
            ringerModeReceiver = new RingerModeReceiver(this);
        }
        ringerModeReceiver.register();

        if (airplaneModeReceiver == null){
            airplaneModeReceiver = new AirplaneModeReceiver(this);
        }
        airplaneModeReceiver.register();

        if (mobileDataReceiver == null){
            mobileDataReceiver = new MobileDataReceiver(this);
        }
        mobileDataReceiver.register();

        if (bluetoothReceiver == null){
            bluetoothReceiver = new BluetoothStateReceiver(this);
        }
        bluetoothReceiver.register();

        if (wifiReceiver == null){
            wifiReceiver = new WifiStateReceiver(this);
        }
        wifiReceiver.register();

        if (volumeReceiver == null) {
            volumeReceiver = new VolumeStateReceiver(this);
        }
        volumeReceiver.register();

        if (localBroadcastReceiver == null){
            localBroadcastReceiver = new LocalBroadcastReceiver(this);
        }
        localBroadcastReceiver.register();

        // new Handler() binds to the looper of the thread that runs this constructor, so that
        // thread must have one.
        if (rotationObserver == null){
            rotationObserver = new RotationObserver(this, new Handler());
        } else {
            rotationObserver.resolver.registerContentObserver(
                    Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                    false, rotationObserver);
        }

        if (settingsReceiver == null) {
            settingsReceiver = new SettingsChangeReceiver(this);
        }
        settingsReceiver.register();

    }

    /**
     * Must run after the constructor and before any update method, since the update methods
     * dereference the views found here. Each tile is looked up, given its listeners and painted
     * from the current system state.
     */
    public final void bindViews() {

        airModeCircle = (CustomAirModeCircle) menuView.findViewById(R.id.airmode_circle);
        airModeCircle.setOnClickListener(this);
        updateAirModeCircle();

        mobileCircle = (CustomMobileCircle) menuView.findViewById(R.id.mobile_circle);
        mobileCircle.setOnClickListener(this);
        mobileCircle.setOnLongClickListener(this);
        updateMobileCircle();

        wifiCircle = (CustomWifiCircle) menuView.findViewById(R.id.wifi_circle);
        wifiCircle.setOnClickListener(this);
        wifiCircle.setOnLongClickListener(this);
        updateWifiCircle();

        bluetoothCircle = (CustomBlueToothCircle) menuView.findViewById(R.id.bluetooth_circle);
        bluetoothCircle.setOnClickListener(this);
        bluetoothCircle.setOnLongClickListener(this);
        updateBluetoothCircle();

        contentResolver = launcher.getContentResolver();
        // Read before the slider is configured so it can be compared with the progress the slider
        // already holds.
        int curBrightnessValue = ActivityStarter.getBrightness(this.contentResolver);

        brightnessSeekBar = (VerticalSeekBar) menuView.findViewById(R.id.brightness_seekbar);
        // The slider spans 0 to 255, and its progress is set only when the system value differs
        // from what the slider shows.
        brightnessSeekBar.setMax(255);
        if (curBrightnessValue != brightnessSeekBar.getProgress()) {
            brightnessSeekBar.setProgress(curBrightnessValue);
        }

        // Changes the user makes on the slider go to BrightnessChangeListener, which keeps a
        // reference to this menu.
        brightnessSeekBar.setOnProgressChangeListener(new BrightnessChangeListener(this));

        autoBrightnessButton = (RelativeLayout) menuView.findViewById(R.id.autobrightness_button);
        autoBrightnessButton.setOnClickListener(this);
        autoBrightnessIcon = (ImageView) menuView.findViewById(R.id.autobrightness_icon);
        updateAutoBrightnessButton();

        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar = (VerticalSeekBar) menuView.findViewById(R.id.volume_seekbar);
        // The range comes from maxVolume; as with brightness, progress is written only when the
        // current music volume differs.
        volumeSeekBar.setMax(maxVolume);
        if (curVolume != volumeSeekBar.getProgress()) {
            volumeSeekBar.setProgress(curVolume);
        }

        volumeSeekBar.setOnProgressChangeListener(new VolumeChangeListener(this));

        // Both page entries go through onClick, which opens their screen and then hides the menu
        // without animation.
        menuView.findViewById(R.id.menu_page_1).setOnClickListener(this);
        menuView.findViewById(R.id.menu_page_2).setOnClickListener(this);

        flashlightButton = (RelativeLayout) menuView.findViewById(R.id.flashlight_button);
        flashlightButton.setOnClickListener(this);
        flashlightIcon = (ImageView) menuView.findViewById(R.id.flashlight_icon);
        updateFlashlightButton();

        locationButton = (RelativeLayout) menuView.findViewById(R.id.location_button);
        locationIcon = (ImageView) menuView.findViewById(R.id.location_icon);
        locationButton.setOnClickListener(this);
        locationButton.setOnLongClickListener(this);
        updateLocationButton();

        rotationButton = (RelativeLayout) menuView.findViewById(R.id.rotation_button);
        rotationButton.setOnClickListener(this);
        rotationIcon = (ImageView) menuView.findViewById(R.id.rotation_icon);
        updateRotationButton();

        menuView.findViewById(R.id.settings_button).setOnClickListener(this);
        soundButton = (RelativeLayout) menuView.findViewById(R.id.sound_button);
        soundIcon = (ImageView) menuView.findViewById(R.id.sound_icon);
        soundButton.setOnClickListener(this);
        soundButton.setOnLongClickListener(this);
        updateSoundButton();

        //camera
        menuView.findViewById(R.id.camera_button).setOnClickListener(this);
        menuView.findViewById(R.id.theme_button).setOnClickListener(this);

        // promo card
        promoCard = (LinearLayout) menuView.findViewById(R.id.cm_promo);
        promoCard.setOnClickListener(this);
        // The promo card starts visible from the layout and is hidden here unless
        // LockScreenController says it should show; tapping it in onClick hides it and records the
        // dismissal.
        if (!LockScreenController.getInstance().isPromoShown()) {
            promoCard.setVisibility(View.GONE);
        }
    }

    /**
     * Colors the airplane tile from the current system flag; the off color is the same dimmed
     * value the other circles use when off.
     */
    public final void updateAirModeCircle(){
        if (ActivityStarter.isAirplaneModeOn(this.context)) {
            airModeCircle.setColor(Color.parseColor("#ff9500"));
        } else {
            airModeCircle.setColor(Color.parseColor("#33ffffff"));
        }
    }

    /**
     * An absent or unknown SIM dims the tile. For any other SIM state with airplane mode on, the
     * method returns without repainting and keeps the previous color; otherwise the color follows
     * the mobile data flag.
     */
    public final void updateMobileCircle(){
        int state = ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
        switch (state) {
            case TelephonyManager.SIM_STATE_ABSENT:
            case TelephonyManager.SIM_STATE_UNKNOWN:
                mobileCircle.setColor(Color.parseColor("#33ffffff"));
                break;
            default:
                boolean isAirplaneModeOn = ActivityStarter.isAirplaneModeOn(this.context);
                if (isAirplaneModeOn) {
                    return;
                }
                if (ActivityStarter.isMobileDataEnabled(this.context)) {
                    mobileCircle.setColor(Color.parseColor("#4cd964"));
                } else {
                    mobileCircle.setColor(Color.parseColor("#33ffffff"));
                }
                break;
        }
    }

    /**
     * Opens the data roaming settings screen; if the start throws, the stack trace is printed and
     * nothing else happens.
     */
    private void openDataRoamingSettings(){
        try {
            Intent roamingSetting = new Intent(
                    android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS);
            this.context.startActivity(roamingSetting);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateWifiCircle(){
        if (ActivityStarter.isWifiEnabled(this.context)) {
            wifiCircle.setColor(Color.parseColor("#007aff"));
        } else {
            wifiCircle.setColor(Color.parseColor("#33ffffff"));
        }
    }

    public final void updateBluetoothCircle(){
        if (ActivityStarter.isBluetoothEnabled()) {
            bluetoothCircle.setColor(Color.parseColor("#007aff"));
        } else {
            bluetoothCircle.setColor(Color.parseColor("#33ffffff"));
        }
    }
    /**
     * Shows the raw system brightness, except in automatic mode, where the slider is set to a
     * fixed 100 out of 255.
     */
    public final void updateBrightnessSeekBar(){
        int brightness = ActivityStarter.getBrightness(this.launcher.getContentResolver());
        boolean auto = ActivityStarter.getBrightnessMode(this.launcher) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        if (auto) {
            brightness = 100;
        }
        brightnessSeekBar.setProgress(brightness);
    }

    /**
     * Any mode other than manual is shown as automatic and also resyncs the brightness slider
     * through updateBrightnessSeekBar.
     */
    public final void updateAutoBrightnessButton() {
        int brightnessMode = ActivityStarter.getBrightnessMode(this.context);
        if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
            autoBrightnessButton.setBackgroundResource(R.drawable.qs_tile_background_inactive);
            autoBrightnessIcon.setImageResource(R.drawable.ic_qs_auto_brightness_off);
        } else {
            autoBrightnessButton.setBackgroundResource(R.drawable.qs_tile_background_active);
            autoBrightnessIcon.setImageResource(R.drawable.ic_qs_auto_brightness_on);
            updateBrightnessSeekBar();
        }
    }

    /**
     * The state comes from the static FlashLightService.isOn flag, not from the camera hardware.
     */
    public final void updateFlashlightButton() {
        if (FlashLightService.isOn) {
            flashlightButton.setBackgroundResource(R.drawable.qs_tile_background_active);
            flashlightIcon.setImageResource(R.drawable.ic_qs_flashlight_on);
        } else {
            flashlightButton.setBackgroundResource(R.drawable.qs_tile_background_inactive);
            flashlightIcon.setImageResource(R.drawable.ic_qs_flashlight_off);
        }
    }

    public final void updateLocationButton() {
        if (ActivityStarter.isLocationEnabled(this.context)) {
            locationButton.setBackgroundResource(R.drawable.qs_tile_background_active);
            locationIcon.setImageResource(R.drawable.ic_qs_location_on);
        } else {
            locationButton.setBackgroundResource(R.drawable.qs_tile_background_inactive);
            locationIcon.setImageResource(R.drawable.ic_qs_location_off);
        }
    }

    /**
     * Locked rotation shows as the inactive tile, so the tile lights up when auto-rotation is
     * allowed.
     */
    public final void updateRotationButton(){
        if (ActivityStarter.isRotationLocked(this.context)) {
            rotationButton.setBackgroundResource(R.drawable.qs_tile_background_inactive);
            rotationIcon.setImageResource(R.drawable.ic_qs_rotation_off);
        } else {
            rotationButton.setBackgroundResource(R.drawable.qs_tile_background_active);
            rotationIcon.setImageResource(R.drawable.ic_qs_rotation_on);
        }
    }

    /**
     * Each receiver is unregistered only if it exists, but settingsReceiver is called without a
     * check, so this relies on the constructor having run to completion.
     */
    public final void unregisterReceivers() {
        if (networkReceiver != null) {
            networkReceiver.unregister();
        }
        if (ringerModeReceiver != null) {
            ringerModeReceiver.unregister();
        }
        if (airplaneModeReceiver != null){
            airplaneModeReceiver.unregister();
        }
        if (mobileDataReceiver != null){
            mobileDataReceiver.unregister();
        }
        if (bluetoothReceiver != null){
            bluetoothReceiver.unregister();
        }
        if (wifiReceiver != null){
            wifiReceiver.unregister();
        }
        if (localBroadcastReceiver != null){
            localBroadcastReceiver.unregister();
        }
        if (volumeReceiver != null){
            volumeReceiver.unregister();
        }
        if (rotationObserver != null){
            this.rotationObserver.unregister();
        }
        settingsReceiver.unregister();
    }

    /**
     * Only RINGER_MODE_SILENT lights the tile; vibrate and normal both show the sound-on icon on
     * an inactive background.
     */
    public final void updateSoundButton(){
        int ring_state = ActivityStarter.getRingerMode(this.context);
        if (ring_state != AudioManager.RINGER_MODE_SILENT) {
            soundButton.setBackgroundResource(R.drawable.qs_tile_background_inactive);
            soundIcon.setImageResource(R.drawable.ic_qs_sound_on);
        } else {
            soundButton.setBackgroundResource(R.drawable.qs_tile_background_active);
            soundIcon.setImageResource(R.drawable.ic_qs_sound_off);
        }
    }

    public final boolean isAnimating() {
        return animating;
    }

    @Override
    public final void onClick(View v) {
        // Taps that arrive during an animation or while the panel is hidden are dropped.
        if (animating || !isMenuVisible()) {
            return;
        }
        switch (v.getId()) {
            case R.id.menu_page_1:
                this.launcher.onMenuPageClicked();
                // Entries that leave the panel hide it at once, without animation and with no
                // delay.
                hideMenu(false, 0);
                break;
            case R.id.theme_button:
                Intent intent = new Intent();
                intent.setClass(this.launcher, BeautyCenterEntrance.class);
                ActivityStarter.startActivitySafely(this.launcher, intent);
                hideMenu(false, 0);
                break;
            case R.id.airmode_circle:
                // When DeviceFeatures reports no airplane support, a custom broadcast is sent and
                // the mode is set directly to the inverse of its current value. Otherwise the
                // airplane settings screen opens, and the wireless settings screen is tried if
                // that start throws.
                if (!DeviceFeatures.isAirplaneModeSupported()) {
                    boolean airplaneStatus = ActivityStarter.isAirplaneModeOn(this.context);
                    Intent airplaneModeIntent = new Intent();
                    airplaneModeIntent.setAction("com.android.close3g");
                    this.context.sendBroadcast(airplaneModeIntent);
                    ActivityStarter.setAirplaneMode(this.context, !airplaneStatus);
                } else {
                    boolean openSuccess = false;
                    try {
                        Intent airplanemode_intent = new Intent(
                                android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                        this.context.startActivity(airplanemode_intent);
                        openSuccess = true;
                    } catch (Exception e) {
                    }

                    if (!openSuccess) {
                        try {
                            Intent intentSettings = new Intent();
                            intentSettings
                                    .setAction(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                            this.context.startActivity(intentSettings);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                // Repaints from the actual flag, which stays unchanged when only a settings screen
                // was opened.
                updateAirModeCircle();
                break;

            case R.id.mobile_circle:
                // An absent or unknown SIM shows a toast and dims the tile without touching mobile
                // data.
                int state = ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
                switch (state) {
                    case TelephonyManager.SIM_STATE_ABSENT:
                    case TelephonyManager.SIM_STATE_UNKNOWN:
                        ToastUtil.show(this.context,
                                R.string.quick_setting_check_simcard, Toast.LENGTH_LONG);
                        mobileCircle.setColor(Color.parseColor("#33ffffff"));
                        return;
                }

                // is airplane mode on
                boolean isAirplaneModeOn = ActivityStarter.isAirplaneModeOn(this.context);
                // With airplane mode on, the tap does nothing and the tile keeps its color.
                if (isAirplaneModeOn) {
                    return;
                }

                // is data enabled
                boolean mobileDataEnabled = ActivityStarter.isMobileDataEnabled(this.context);

                // Where roaming settings are supported, the screen opens and the flag keeps its
                // old value, so the tile still shows the current state. Otherwise data is toggled
                // and the local flag flipped; for example, enabled true becomes false and the tile
                // dims.
                if (DeviceFeatures.isDataRoamingSupported()) {
                    openDataRoamingSettings();
                } else {
                    ActivityStarter.setMobileDataEnabled(this.context, !mobileDataEnabled);
                    mobileDataEnabled = !mobileDataEnabled;
                }

                // colored by the state after the tap
                if (mobileDataEnabled) {
                    mobileCircle.setColor(Color.parseColor("#4cd964"));
                } else {
                    mobileCircle.setColor(Color.parseColor("#33ffffff"));
                }
                break;
            case R.id.wifi_circle:
                // Wi-Fi and Bluetooth toggle by inverting the flag just read, then repaint from a
                // fresh read of the system state.
                boolean wifiStatus = ActivityStarter.isWifiEnabled(this.context);
                ActivityStarter.setWifiEnabled(this.context, !wifiStatus);
                updateWifiCircle();
                break;
            case R.id.bluetooth_circle:
                boolean bluetoothEnable = ActivityStarter.isBluetoothEnabled();
                ActivityStarter.setBluetoothEnabled(!bluetoothEnable);
                updateBluetoothCircle();
                break;
            case R.id.autobrightness_button:
                // Brightness mode and rotation both need write-settings permission. Without it the
                // permission screen opens and the tap changes nothing.
                if (ensureWriteSettingsPermission()) {
                    int brightnessMode = ActivityStarter.getBrightnessMode(this.context);
                    if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                        ActivityStarter.setBrightnessModeAuto(this.launcher);
                    } else if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                        ActivityStarter.setBrightnessModeManual(this.launcher);
                    }
                    updateAutoBrightnessButton();
                    // Runs after the mode switch so the slider reflects the new mode: a fixed 100
                    // in automatic mode, the stored value in manual.
                    updateBrightnessSeekBar();
                }
                break;
            case R.id.rotation_button:
                if (ensureWriteSettingsPermission()) {
                    boolean rotationLock = ActivityStarter.isRotationLocked(this.context);
                    ActivityStarter.setRotationLocked(this.context, !rotationLock);
                    updateRotationButton();
                }
                break;
            case R.id.location_button:
                ActivityStarter.toggleLocation(context);
                updateLocationButton();
                break;
            case R.id.flashlight_button:
                Intent flashIntent = new Intent();
                flashIntent.setClass(this.context, FlashLightService.class);
                flashIntent.setAction(FlashLightConstants.ACTION_TOGGLE);
                // The tile is painted as the inverse of the isOn value read now, not through
                // updateFlashlightButton, because startService returns before the service handles
                // the toggle.
                this.context.startService(flashIntent);

                if (!FlashLightService.isOn) {
                    flashlightButton.setBackgroundResource(R.drawable.qs_tile_background_active);
                    flashlightIcon.setImageResource(R.drawable.ic_qs_flashlight_on);
                } else {
                    flashlightButton.setBackgroundResource(R.drawable.qs_tile_background_inactive);
                    flashlightIcon.setImageResource(R.drawable.ic_qs_flashlight_off);
                }
                break;
            case R.id.sound_button:
                NotificationManager notificationManager
                        = (NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE);
                // If policy access is supported but not yet granted, the access screen opens and
                // the ringer is left alone. An exception in that check is swallowed and the toggle
                // goes ahead.
                if (DeviceFeatures.isNotificationPolicySupported()) {
                    try {
                        if (!notificationManager.isNotificationPolicyAccessGranted()) {
                            Intent intents = new Intent(
                                    android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                            ActivityStarter.startActivitySafely(launcher, intents);
                            break;
                        }
                    } catch (Exception e) {
                    }
                }

                // Any mode that is not silent, vibrate included, switches to silent; silent
                // switches to normal.
                if (ActivityStarter.getRingerMode(context) != AudioManager.RINGER_MODE_SILENT) {
                    ActivityStarter.setRingerMode(context, AudioManager.RINGER_MODE_SILENT);
                } else {
                    ActivityStarter.setRingerMode(context, AudioManager.RINGER_MODE_NORMAL);
                }
                updateSoundButton();
                break;
            case R.id.menu_page_2:
                this.launcher.startActivity(new Intent(
                        this.launcher, DesktopSettings.class));
                hideMenu(false, 0);
                break;
            case R.id.camera_button:
                Intent cameraIntent = new Intent();
                // Asks for the still-image camera through startActivitySafely, then hides the
                // panel.
                cameraIntent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                ActivityStarter.startActivitySafely(launcher, cameraIntent);
                hideMenu(false, 0);
                break;
            case R.id.settings_button:
                // The settings button opens the launcher's widget picker, not a system settings
                // screen.
                this.launcher.openWidgetPicker();
                hideMenu(false, 0);
                break;
            case R.id.cm_promo:
                // Right after the dialog shows, the card is hidden and the dismissal is recorded,
                // so this happens however the dialog is later closed.
                final CustomDialog dialog = new CustomDialog(this.launcher);
                dialog.init();

                dialog.setTitle(R.string.cmpromo_title);
                dialog.setMessage(R.string.cmpromo_message);
                dialog.setPositiveListener(new PromoDismissListener(this, dialog));
                dialog.show();
                promoCard.setVisibility(View.GONE);
                LockScreenController.getInstance().markPromoDismissed();
                break;
            // Unknown ids return without hiding the menu.
            default:
                return;
        }

    }

    @Override
    public final boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.wifi_circle: {
                ActivityStarter.startActivitySafely(context,
                        new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                break;
            }
            case R.id.bluetooth_circle: {
                Intent intentBluetooth = new Intent(
                        android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                ActivityStarter.startActivitySafely(this.context, intentBluetooth);
                break;
            }
            // A long press on the mobile tile always opens roaming settings, whatever the support
            // check in onClick would choose.
            case R.id.mobile_circle:
                openDataRoamingSettings();
                break;
            case R.id.location_button:
                ActivityStarter.startActivitySafely(this.context,
                        new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                break;
            case R.id.sound_button:
                ActivityStarter.startActivitySafely(this.context,
                        new Intent(
                                Settings.ACTION_SOUND_SETTINGS));
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Clears the menu view's background and stops the wallpaper updates registered in showMenu;
     * hideMenu calls it only on its non-animated path.
     */
    final void detachWallpaper() {
        this.menuView.setBackgroundDrawable(null);
        LauncherThemeUtils.unregisterWallpaperListener(wallpaperListener);
    }

    /**
     * Does nothing while LauncherProvider.isBusy is set or an animation runs. The theme background
     * goes on backgroundView, or the launcher draws its fallback when there is none; the wallpaper
     * listener is registered in both cases.
     */
    public final void showMenu(boolean animate) {
        // don't have two animations going at the same time
        if(LauncherProvider.isBusy || animating){return;}

        // tell the GUI for certain items that we're in a new fresh state
        // and we let it clean up for us
        launcher.prepareForMenu();

        Drawable background = LauncherThemeUtils.getThemeBackground(launcher);
        LauncherThemeUtils.registerWallpaperListener(wallpaperListener);
        if(background != null) {
            this.backgroundView.setBackgroundDrawable(background);
        }else{
            // draw the fallback theme
            launcher.showWallpaperFallback();
        }

        // and here we do the menu animations
        if(animate) {
            if (slideInAnimation == null) {
                slideInAnimation = AnimationUtils.loadAnimation(
                        this.context, R.anim.slide_up);
            }
            // The running flag is set to false for a show, where hideMenu sets it to true, because
            // the same listener serves both animations.
            slideInAnimation.setAnimationListener(animationListener);
            animationListener.running = false;
            this.menuContent.startAnimation(slideInAnimation);
            // The fade is loaded once and given a 550 ms decelerating curve; later shows reuse the
            // configured instance.
            if (this.fadeInAnimation == null) {
                this.fadeInAnimation = AnimationUtils.loadAnimation(
                        this.context, R.anim.slide_fade_in);
                this.fadeInAnimation.setInterpolator(new DecelerateInterpolator());
                this.fadeInAnimation.setDuration(550);
            }
            this.backgroundView.startAnimation(fadeInAnimation);
        }

        // The panel becomes visible right away, and the animations just started play on the
        // now-visible views.
        this.menuView.setVisibility(View.VISIBLE);
    }

    /**
     * A delay of 0 or less picks the plain push-out. A positive delay becomes the duration of the
     * delayed push-out; for example, 300 gives a 300 ms animation. In every case onMenuClosed runs
     * and the view turns GONE right after any animation starts.
     */
    public final void hideMenu(boolean animate, long delay) {
        // don't have two animations going at the same time
        if(animating){return;}

        // animate
        if(animate) {
            // we don't have a delayed animation
            if(delay <= 0) {
                if (popInAnimation == null) {
                    popInAnimation = AnimationUtils.loadAnimation(
                            this.context, R.anim.desktop_menu_push_out);
                }
                animationListener.running = true;
                popInAnimation.setAnimationListener(animationListener);
                this.menuView.startAnimation(popInAnimation);

            // we do have a delayed animation
            } else {
                if (popInDelayedAnimation == null) {
                    popInDelayedAnimation = AnimationUtils.loadAnimation(
                            this.context, R.anim.desktop_menu_push_out_delayed);
                }
                animationListener.running = true;
                popInDelayedAnimation.setDuration(delay);
                popInDelayedAnimation.setAnimationListener(animationListener);
                this.menuView.startAnimation(popInDelayedAnimation);
            }

        // don't animate
        } else {
            // Without animation, any pending animation is dropped and the wallpaper is detached at
            // once.
            menuView.setAnimation(null);
            detachWallpaper();
        }

        // tell the GUI for certain items that we're in a new fresh state
        // and we let it clean up for us
        launcher.onMenuClosed();
        this.menuView.setVisibility(View.GONE);
    }

    public final void dismissMenu() {
        // Passes -1 so that an animated hide uses the non-delayed push-out; the launcher is then
        // told of the dismissal.
        hideMenu(DeviceFeatures.shouldAnimateHide(), -1);
        if(this.launcher != null) {
            launcher.onMenuDismissed();
        }
    }

    /**
     * Only visibility decides whether the menu counts as open, and hideMenu sets GONE immediately,
     * so a menu still animating out already counts as closed.
     */
    public final boolean isMenuVisible() {
        return this.menuView.getVisibility() == View.VISIBLE;
    }

    /**
     * If app does not have permission to write system settings, then take the user to
     * request that permission.
     * @return True if we already have permission
     */
    final boolean ensureWriteSettingsPermission() {
        // On the false path the permission screen has been launched, so callers skip their change.
        // NEW_TASK lets the start work from any context, and the package URI points the screen at
        // this app.
        if (ActivityStarter.canWriteSettings(this.context)) {
            return true;
        } else {
            Intent intentWrite = new Intent(
                    Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            intentWrite.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityStarter.startActivitySafely(this.context, intentWrite);
        }
        return false;
    }

}
