/*
 * Robolectric tests of what a downward swipe on the workspace does under each swipe-down mode. A
 * custom shadow of StatusBarManager records in a static flag whether the notification panel was
 * asked to expand, since the real call would go to the system UI. Before each test the flag is
 * reset, a new launcher is set up and the started-activity record is cleared. swipeDown then sends
 * a synthetic vertical drag and returns the latest dialog, if any.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.StatusBarManager;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;

import com.brironia.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatusBarManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SwipeDownTest.RecordingStatusBar.class)
public class SwipeDownTest {
    /** Records the request for the notification panel, which the system UI would answer. */
    @Implements(StatusBarManager.class)
    public static class RecordingStatusBar extends ShadowStatusBarManager {
        /**
         * Static so the test can read it without reaching the shadow instance; start() must reset
         * it, or a true from one test would carry into the next.
         */
        static boolean expanded;

        @Implementation
        protected void expandNotificationsPanel() {
            // The shadow records the call and does nothing else.
            expanded = true;
        }
    }

    private ActivityController<BrironiaLauncher> controller;
    private BrironiaLauncher launcher;

    @Before
    public void start() {
        RecordingStatusBar.expanded = false;
        controller = Robolectric.buildActivity(BrironiaLauncher.class).setup();
        launcher = controller.get();
        // Cleared so that only activities started by the swipe's shortcuts are read.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    private Dialog swipeDown(int mode) {
        // The mode is set before the touch events, so the gesture is handled under it.
        AppSettings.getInstance().setSwipeDownMode(mode);
        long t = SystemClock.uptimeMillis();
        // Down at y 100, a move to 300 at 40 ms and up at 500 at 80 ms: a 400 px straight drag
        // down in 80 ms at a fixed x of 200.
        launcher.mWorkspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        launcher.mWorkspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 200, 300, 0));
        launcher.mWorkspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 200, 500, 0));
        // Returns null when no dialog has been shown in the current test, which is how modes that
        // open no panel are told apart.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void controlCenterOpensOnSwipeAndClosesOnBackOrAShortcut() {
        Dialog panel = swipeDown(1);
        assertTrue(panel.isShowing());
        // Back closes the control center, like a dialog's usual back handling.
        panel.onBackPressed();
        assertFalse(panel.isShowing());

        panel = swipeDown(1);
        panel.findViewById(R.id.dd).performClick();
        // The camera shortcut starts the still-image camera and closes the panel as well.
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(launcher).getNextStartedActivity().getAction());
        assertFalse(panel.isShowing());

        panel = swipeDown(1);
        panel.findViewById(R.id.h7).performClick();
        Intent settings = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.brironia.settings.LauncherSettings", settings.getComponent().getClassName());
        // Mode 1 opens its own dialog and never expands the system's notification panel.
        assertFalse(RecordingStatusBar.expanded);
    }

    @Test
    public void otherModesOpenTheNotificationPanelOrNothing() {
        // Mode 0 opens no dialog and does not expand the panel.
        assertNull(swipeDown(0));
        assertFalse(RecordingStatusBar.expanded);
        // Mode 2 opens no dialog but asks the status bar to expand the notification panel.
        assertNull(swipeDown(2));
        assertTrue(RecordingStatusBar.expanded);
    }
}
