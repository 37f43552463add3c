/*
 * Tracks whether the torch is on and announces each change through a local broadcast.
 * FlashLightCompatActivity reports TURN_ON, TURN_OFF or FAIL here; each updates the static flashOn
 * and stops the service, and FAIL also shows a toast. CHECK_STATE toggles the torch through
 * CameraTorch on flash-capable devices, and the two static helpers launch the activity in on or
 * off mode. Flash support is probed once per process and cached.
 */
package com.brironia.flashlight;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brironia.ActivityHelper;
import com.brironia.ConnectivityHelper;
import com.brironia.FlashLightActions;
import com.brironia.R;
import com.brironia.ToastHelper;
import com.brironia.BackNavigationListener;

public class FlashLightControlService extends Service {
    /**
     * Volatile static, read across components; in this file it is written by updateFlashState,
     * which also broadcasts each change.
     */
    public static volatile boolean flashOn = false;
    private static int flashSupport = FlashState.FLASH_UNKNOWN;

    @Override
    public void onCreate(){
        super.onCreate();

        // The feature lookup runs only while the value is still FLASH_UNKNOWN, so later starts of
        // the service in the same process reuse the cached result.
        if(flashSupport == FlashState.FLASH_UNKNOWN) {
            boolean flashIsSupported = getApplicationContext().getPackageManager()
                    .hasSystemFeature("android.hardware.camera.flash");
            if(flashIsSupported){
                flashSupport = FlashState.FLASH_SUPPORTED;
            }else{
                flashSupport = FlashState.FLASH_UNSUPPORTED;
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent can arrive when the system restarts the service; there is nothing to act
        // on, so it returns without asking to be restarted.
        if(intent == null)
            return START_NOT_STICKY;

        String action = intent.getAction();
        if(action.equals(FlashLightActions.ACTION_TURN_ON)){
            updateFlashState(this, true);
            stopSelf();
        } else if(action.equals(FlashLightActions.ACTION_TURN_OFF)) {
            updateFlashState(this, false);
            stopSelf();
        } else if(action.equals(FlashLightActions.ACTION_FAIL)) {
            updateFlashState(this, false);
            ToastHelper.show(this, R.string.ic_flashlight_fail_toast, 1000);
            stopSelf();
        }

        // A separate check because the chain above never matches this action. The callback is
        // registered only on flash-capable devices when either the connectivity check or
        // CameraTorch.switchTorch fails. It gets false while the flash is on and true while it
        // is off.
        if(action.equals(FlashLightActions.ACTION_CHECK_STATE)){
            if(flashOn){
                // Short-circuit evaluation: when not connected, switchTorch is never called and
                // the callback is registered straight away.
                if(flashSupport == FlashState.FLASH_SUPPORTED && (!ConnectivityHelper.isConnected() || !CameraTorch.switchTorch(false))){
                    BackNavigationListener.register(this, new TorchOffCallback(this));
                }
            } else {
                if(flashSupport == FlashState.FLASH_SUPPORTED && (!ConnectivityHelper.isConnected() || !CameraTorch.switchTorch(true))){
                    BackNavigationListener.register(this, new TorchOnCallback(this));
                }
            }
            stopSelf();
        }

        // Falls back to the default Service result, a sticky start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The broadcast carries no extras, so receivers read flashOn for the new state;
     * LocalBroadcastManager keeps it inside this process.
     */
    public static void updateFlashState(Context context, boolean state){
        flashOn = state;
        Intent broadcast = new Intent(FlashLightActions.ACTION_STATE_CHANGED);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service context, not
     * from an activity.
     */
    static void startTorchOnActivity(FlashLightControlService service) {
        Intent intent = new Intent();
        intent.putExtra(FlashLightActions.EXTRA_MODE, FlashLightActions.MODE_FLASH_ON);
        intent.setClass(service.getBaseContext(), FlashLightCompatActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityHelper.startActivitySafely(service, intent);
    }

    static void startTorchOffActivity(FlashLightControlService service) {
        Intent intent = new Intent();
        intent.putExtra(FlashLightActions.EXTRA_MODE, FlashLightActions.MODE_FLASH_OFF);
        intent.setClass(service.getBaseContext(), FlashLightCompatActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityHelper.startActivitySafely(service, intent);
    }

    /**
     * The service works only through started intents, so binding returns null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Values for flashSupport; FLASH_UNKNOWN is the initial value that triggers the feature probe
     * in onCreate.
     */
    private static final class FlashState {
        public static final int FLASH_UNKNOWN = 1;
        public static final int FLASH_SUPPORTED = 2;
        public static final int FLASH_UNSUPPORTED = 3;
    }
}
