/*
 * The control centre's flashlight tile (fe) sends a command to FlashLightControlService, and each
 * test runs that command itself by building the service with the intent. When a camera2 camera
 * reports a flash, the torch is switched through CameraManager and both the static flashOn and the
 * tile background follow it. When no camera has a torch and CAMERA is granted, the service starts
 * FlashLightCompatActivity with MODE_FLASH_ON. If that activity fails it sends ACTION_FAIL back to
 * the service, which shows the failure toast and sets the tile back to off.
 */
package com.brironia.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.LayoutInflater;
import android.view.View;

import com.brironia.FlashLightActions;
import com.brironia.menu.layers.ControlCenterIOSLayer;
import com.rennetec.lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FlashLightControlServiceTest {
    private Application app;
    private View tile;

    @Before
    public void showPanel() {
        app = RuntimeEnvironment.getApplication();
        // The panel is built only after the device is declared to have a camera flash.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.flash", true);
        Activity activity = Robolectric.setupActivity(Activity.class);
        ControlCenterIOSLayer layer = (ControlCenterIOSLayer) LayoutInflater.from(activity).inflate(R.layout.ios_menu, null);
        activity.setContentView(layer);
        // Makes the tiles read the current state before any tap.
        layer.refresh();
        tile = layer.findViewById(R.id.fe);
    }

    /** Taps the tile and runs the command it sent to the service. */
    private void tapTile() {
        tile.performClick();
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(FlashLightControlService.class.getName(), command.getComponent().getClassName());
        // The service does not run on its own here, so the tap's intent is delivered to a freshly
        // created service with start id 1.
        Robolectric.buildService(FlashLightControlService.class, command).create().startCommand(0, 1);
    }

    /**
     * The resource the tile's background was built from: bw while off and c6 while on, going by
     * the asserts below.
     */
    private int tileBackground() {
        return shadowOf(tile.getBackground()).getCreatedFromResId();
    }

    @Test
    public void tileSwitchesTheTorchThroughTheCameraManager() {
        // Camera "0" reports that it has a flash, so the torch path is taken.
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", flash);

        assertEquals(R.drawable.bw, tileBackground());
        tapTile();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertTrue(FlashLightControlService.flashOn);
        assertEquals(R.drawable.c6, tileBackground());

        tapTile();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertFalse(FlashLightControlService.flashOn);
        assertEquals(R.drawable.bw, tileBackground());
    }

    @Test
    public void legacyCameraTakesOverWhereNoCameraHasATorch() {
        // Here no camera is added to CameraManager, so the tap falls back to the compat activity,
        // which needs CAMERA.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tapTile();
        Intent compat = shadowOf(app).getNextStartedActivity();
        assertEquals(FlashLightCompatActivity.class.getName(), compat.getComponent().getClassName());
        assertEquals(FlashLightActions.MODE_FLASH_ON, compat.getStringExtra(FlashLightActions.EXTRA_MODE));

        // A camera without torch mode: the compat activity reports the failure, and the tile goes back.
        FlashLightCompatActivity activity = Robolectric.buildActivity(FlashLightCompatActivity.class, compat).create().get();
        // A surface being ready is what makes the compat activity try to light the flash, so
        // calling it stands in for the preview.
        activity.surfaceCreated(null);
        Intent fail = shadowOf(app).getNextStartedService();
        assertEquals(FlashLightActions.ACTION_FAIL, fail.getAction());
        // The failure is delivered to the service as a second start, with start id 2.
        Robolectric.buildService(FlashLightControlService.class, fail).create().startCommand(0, 2);
        assertEquals(app.getString(R.string.ic_flashlight_fail_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(FlashLightControlService.flashOn);
        assertEquals(R.drawable.bw, tileBackground());

        // A camera that lists no flash modes at all fails the same way and lets the camera go.
        tapTile();
        activity = Robolectric.buildActivity(FlashLightCompatActivity.class, shadowOf(app).getNextStartedActivity()).create().get();
        // The compat activity keeps the camera it opened in a static field named camera.
        Camera camera = ReflectionHelpers.getStaticField(FlashLightCompatActivity.class, "camera");
        // Without a flash-mode-values entry the camera lists no flash modes at all.
        camera.getParameters().remove("flash-mode-values");
        activity.surfaceCreated(null);
        assertEquals(FlashLightActions.ACTION_FAIL, shadowOf(app).getNextStartedService().getAction());
        // A failed attempt still releases the camera.
        assertTrue(shadowOf(camera).isReleased());
    }
}
