/*
 * Lights or turns off the camera torch through the legacy Camera API from a nearly invisible
 * activity, then reports the result to FlashLightControlService. The EXTRA_MODE extra picks the
 * path. On mode opens the camera, attaches a preview surface, and switches to torch mode once
 * surfaceCreated fires. Off mode reuses or reopens the camera, sets flash off and releases it. The
 * camera and torchOn are static, so an off-mode instance releases the camera an earlier on-mode
 * instance left open, and the torch stays lit after that instance finishes.
 */
package com.brironia.flashlight;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.android.launcher3.BaseActivity;
import com.rennetec.lite.R;
import com.brironia.FlashLightActions;

import java.io.IOException;
import java.util.List;

public class FlashLightCompatActivity extends BaseActivity implements SurfaceHolder.Callback {
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Static, so the open camera outlives the activity that lit the torch; onDestroy leaves it
     * alone, and only the off path or a failure releases it and resets it to null.
     */
    private static Camera camera;
    private Camera.Parameters parameters;
    /**
     * Becomes true only after the preview starts in torch mode; while true, surfaceCreated returns
     * at once, so a second on request leaves the lit camera untouched.
     */
    private static boolean torchOn = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        {
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Shrinks the window to one percent of the display each way, fully transparent and
            // without dimming; e.g. a 1080 x 2340 display gives a 10 x 23 window, since the int
            // cast truncates 10.8 and 23.4.
            params.height = (int) (display.getHeight() * 0.01);
            params.width = (int) (display.getWidth() * 0.01);
            params.alpha = 0.0f;
            params.dimAmount = 0.0f;
            getWindow().setAttributes(params);
        }
        setContentView(R.layout.b0);
        surfaceView = (SurfaceView) findViewById(R.id.ma);

        String mode = getIntent().getStringExtra(FlashLightActions.EXTRA_MODE);
        if(mode.equals(FlashLightActions.MODE_FLASH_ON)) {
            setupCamera();
        } else {
            // Off mode also goes through setupCamera, which reuses the static camera when one is
            // open, so parameters come from the device that holds the torch.
            setupCamera();
            try {
                if (parameters != null) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                }
            } catch (Exception ignored) {}
            // The teardown is split across separate try blocks, so an exception from the flash-off
            // step or from clearing the preview callback still lets the release step run, and
            // finish() is reached in every case.
            try {
                camera.setPreviewCallback(null);
            } catch (Exception|Error ignored) {}
            try {
                camera.stopPreview();
                camera.release();
                camera = null;
                torchOn = false;
                sendServiceAction(FlashLightActions.ACTION_TURN_OFF);
            } catch (Exception ignored) {}
            finish();
        }
    }

    private void setupCamera() {
        {
            int index = 0;
            // Camera.open() returns null when there is no back-facing camera, so the loop retries,
            // and an already open static camera skips it entirely. index counts null results:
            // after the sixth, index is 6, exceeds 5, and FAIL is reported. An exception fails at
            // once without retrying.
            while(camera == null) {
                try {
                    camera = Camera.open();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    sendServiceAction(FlashLightActions.ACTION_FAIL);
                    finish();
                    return;
                }
                ++index;
                if (index > 5) {
                    sendServiceAction(FlashLightActions.ACTION_FAIL);
                    finish();
                    return;
                }
            }
        }
        if(camera == null) {
            sendServiceAction(FlashLightActions.ACTION_FAIL);
            finish();
            return;
        }
        try {
            parameters = camera.getParameters();
        }catch (Exception exception){
            exception.printStackTrace();
        }
        if(parameters == null) {
            camera.release();
            camera = null;
            torchOn = false;
            sendServiceAction(FlashLightActions.ACTION_FAIL);
            finish();
            return;
        }

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Push-buffer type is required for camera preview surfaces on older platform versions and
        // ignored on newer ones; the surfaceCreated callback registered above continues the on
        // path.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Attaches the preview display before setting torch mode and starting the preview, since many
     * devices light the flash only while a preview runs. TURN_ON is reported before startPreview,
     * so a startPreview failure follows it with FAIL, which the service turns back into off.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if(torchOn)
            return;
        try {
            List<String> flashModes = parameters.getSupportedFlashModes();
            // Devices without torch mode (or without flash modes at all) release the camera and
            // report failure instead of trying to light it.
            if(flashModes == null || !flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                try {
                    camera.setPreviewDisplay(null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                camera.stopPreview();
                camera.release();
                camera = null;
                torchOn = false;
                Intent intent = new Intent();
                intent.setClass(this, FlashLightControlService.class);
                intent.setAction(FlashLightActions.ACTION_FAIL);
                startService(intent);
                finish();
                return;
            }
            camera.setPreviewDisplay(surfaceHolder);
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            sendServiceAction(FlashLightActions.ACTION_TURN_ON);
        } catch (Exception exception){
            // The torch settings were refused: the camera is released and the failure reported.
            camera.release();
            camera = null;
            sendServiceAction(FlashLightActions.ACTION_FAIL);
            finish();
            return;
        }
        try {
            camera.startPreview();
        } catch (Exception e) {
            camera.release();
            camera = null;
            Intent intent = new Intent();
            intent.setClass(this, FlashLightControlService.class);
            intent.setAction(FlashLightActions.ACTION_FAIL);
            startService(intent);
            finish();
            return;
        }
        torchOn = true;
        finish();
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {}

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    /**
     * Sends the result code as the action of an explicit intent to FlashLightControlService, whose
     * onStartCommand dispatches on it.
     */
    private void sendServiceAction(String action){
        Intent intent = new Intent();
        intent.setClass(this, FlashLightControlService.class);
        intent.setAction(action);
        startService(intent);
    }
}
