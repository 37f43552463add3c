/*
 * Turns the torch on or off on the first camera with a flash, then reports the new state to
 * FlashLightControlService. init must run before switchTorch, which reads the stored context.
 */
package com.brironia.flashlight;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * Switches the torch of the first camera with a flash through CameraManager and records the new
 * state; answers false where no camera can, so that the service falls back to the legacy camera.
 */
public final class CameraTorch {
    private static Context context;

    public static void init(Context context) {
        // The application context is kept so that the static field does not hold on to an
        // activity.
        CameraTorch.context = context.getApplicationContext();
    }

    static boolean switchTorch(boolean on) {
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            for (String id : manager.getCameraIdList()) {
                // Boolean.TRUE.equals treats a missing characteristic as no flash. Only the first
                // matching camera is switched, and the state is recorded only after setTorchMode
                // returns; any exception ends in false.
                if (Boolean.TRUE.equals(manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    manager.setTorchMode(id, on);
                    FlashLightControlService.updateFlashState(context, on);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
