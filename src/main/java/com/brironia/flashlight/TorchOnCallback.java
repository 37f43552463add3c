/*
 * Asks for the camera permission and, on onGranted, has FlashLightControlService start the
 * activity that turns the torch on.
 */
package com.brironia.flashlight;

import android.Manifest;

import com.brironia.BackNavigationListener;

/**
 * Once the camera may be used, lets FlashLightCompatActivity switch the torch on.
 */
final class TorchOnCallback implements BackNavigationListener.Callback {
    private final FlashLightControlService service;

    TorchOnCallback(FlashLightControlService service) {
        this.service = service;
    }

    @Override
    public void onGranted() {
        FlashLightControlService.startTorchOnActivity(service);
    }

    @Override
    public String[] getPermissions() {
        // CAMERA is the only permission this callback asks for.
        return new String[] { Manifest.permission.CAMERA };
    }
}
