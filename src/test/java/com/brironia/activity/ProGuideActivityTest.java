/*
 * When something outside the app starts ProGuideActivity with an explicit intent, it finishes
 * straight away and shows a ConfirmDialog whose base context is the running launcher, not itself.
 * The launcher has to be set up first so that there is a launcher to host the dialog, and it is
 * torn down at the end. The dialog's positive button starts an ACTION_VIEW page whose data names
 * the app's own package id.
 */
package com.brironia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;

import com.android.launcher3.BrironiaLauncher;
import com.brironia.dialog.ConfirmDialog;
import com.rennetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProGuideActivityTest {
    @Test
    public void promptStartedFromOutsideShowsOnTheLauncherAndItsButtonOpensTheProPage() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<BrironiaLauncher> launcher = Robolectric.buildActivity(BrironiaLauncher.class).setup();
        // Something outside the app starts it, with an explicit intent that only an exported activity takes.
        Intent fromOutside = new Intent().setClassName(app.getPackageName(), ProGuideActivity.class.getName());
        // An explicit intent from another app only resolves to an exported activity, so the
        // manifest must keep ProGuideActivity exported.
        assertTrue(app.getPackageManager().resolveActivity(fromOutside, 0).activityInfo.exported);
        assertTrue(Robolectric.buildActivity(ProGuideActivity.class, fromOutside).create().get().isFinishing());
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's context wraps the launcher, so the prompt outlives the activity that
        // finished.
        assertSame(launcher.get(), ((ContextWrapper) dialog.getContext()).getBaseContext());
        assertEquals(app.getString(R.string.ios_pro_prompt_message), dialog.getMessageView().getText().toString());

        // Clears earlier starts so the next started activity is the one the button opens.
        shadowOf(app).clearNextStartedActivities();
        dialog.findViewById(R.id.confirm_positive).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().contains("id=" + app.getPackageName()));
        // Ends the launcher so it does not outlive the test.
        launcher.pause().stop().destroy();
    }
}
