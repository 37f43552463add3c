/*
 * Inflates the ios_menu control centre into a plain activity and taps its tiles. Bluetooth (cr)
 * switches the adapter; silent (ml) sends the user to notification-policy access settings until
 * access is granted, then switches the ringer between silent and normal. Rotation (l2) switches
 * ACCELEROMETER_ROTATION, and auto-brightness (cf) shares SCREEN_BRIGHTNESS_MODE with the slider
 * gx inside cz. A tile's background comes from c6 while it is on and bw while it is off, with a
 * locked rotation showing as on.
 */
package com.brironia.menu.layers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.rennetec.lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControlCenterIOSLayerTest {
    private Activity activity;
    private ControlCenterIOSLayer layer;

    @Before
    public void showPanel() {
        activity = Robolectric.setupActivity(Activity.class);
        layer = (ControlCenterIOSLayer) LayoutInflater.from(activity).inflate(R.layout.ios_menu, null);
        activity.setContentView(layer);
        // refresh makes the tiles show the current system state before the tests tap them.
        layer.refresh();
    }

    private int background(int id) {
        return shadowOf(layer.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void bluetoothTileSwitchesTheAdapter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Checked against the starting state, so the test holds whatever the default adapter state
        // is.
        boolean before = adapter.isEnabled();
        layer.findViewById(R.id.cr).performClick();
        assertEquals(!before, adapter.isEnabled());
        layer.findViewById(R.id.cr).performClick();
        assertEquals(before, adapter.isEnabled());
    }

    @Test
    public void silentTileSwitchesTheRingerOnceAccessIsGranted() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        layer.findViewById(R.id.ml).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        // Without policy access the tap only opens the settings and leaves the ringer as it was.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationPolicyAccessGranted(true);
        layer.findViewById(R.id.ml).performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(R.drawable.c6, background(R.id.ml));
        layer.findViewById(R.id.ml).performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(R.drawable.bw, background(R.id.ml));
    }

    @Test
    public void rotationTileLocksAndUnlocksAutoRotate() {
        Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        // The tile only picks up the setting on refresh, so it must run after the write.
        layer.refresh();
        assertEquals(R.drawable.bw, background(R.id.l2));
        layer.findViewById(R.id.l2).performClick();
        // -1 is returned only if the setting is missing; the tap writes 0 to lock rotation.
        assertEquals(0, Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        assertEquals(R.drawable.c6, background(R.id.l2));
        layer.findViewById(R.id.l2).performClick();
        assertEquals(1, Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
    }

    @Test
    public void autoBrightnessTileAndSliderShareTheBrightnessMode() {
        layer.findViewById(R.id.cf).performClick();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, mode());
        assertEquals(R.drawable.c6, background(R.id.cf));

        // A drag on the slider goes back to manual brightness and writes the dragged value.
        View slider = layer.findViewById(R.id.cz).findViewById(R.id.gx);
        // The slider is given a 40 × 200 box so that the touch position means something.
        slider.layout(0, 0, 40, 200);
        long now = SystemClock.uptimeMillis();
        // A touch at y = 50 in a 200-high slider is 150 / 200 of the height counted from the
        // bottom.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 50, 0));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, mode());
        assertEquals(R.drawable.bw, background(R.id.cf));
        // 191 is what 150 / 200 of the 0 to 255 brightness range gives after truncation (191.25).
        assertEquals(191, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
    }

    /**
     * Returns -1 when no brightness mode has been written.
     */
    private int mode() {
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1);
    }
}
