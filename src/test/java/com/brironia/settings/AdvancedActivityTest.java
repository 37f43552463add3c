/*
 * Drives the advanced settings page and the grid pages under Robolectric, checking that each
 * choice is written to the AppSettings singleton and that choices needing a restart kill the
 * process. Each test opens screens through the SettingsTesting helpers, taps entries by preference
 * key, confirms the latest dialog, and then reads AppSettings and ShadowProcess. A test that needs
 * a live launcher stores it in the launcher field so tearDown can end it.
 */
package com.brironia.settings;

import static com.brironia.settings.SettingsTesting.confirm;
import static com.brironia.settings.SettingsTesting.follow;
import static com.brironia.settings.SettingsTesting.idle;
import static com.brironia.settings.SettingsTesting.open;
import static com.brironia.settings.SettingsTesting.position;
import static com.brironia.settings.SettingsTesting.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.widget.ListView;

import com.android.launcher3.BrironiaLauncher;
import com.brironia.AppSettings;
import com.brironia.BackupStore;
import com.brironia.dialog.ConfirmDialog;
import com.brironia.dialog.WaitDialog;
import com.rennetec.lite.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.reflector.ForType;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdvancedActivityTest {
    private final AppSettings settings = AppSettings.getInstance();
    /**
     * Set only by tests that build a launcher, and null otherwise, which is why tearDown checks
     * it.
     */
    private ActivityController<BrironiaLauncher> launcher;

    @After
    public void tearDown() {
        if (launcher != null) {
            // Drives the launcher through the rest of its lifecycle so it does not outlive the
            // test that built it.
            launcher.pause().stop().destroy();
        }
    }

    /**
     * The hub starts this page with advanced_item 1002, as hubEntriesOpenTheirScreens checks, so
     * callers pass that value to open it the same way.
     */
    private static Activity page(int item) {
        return open(AdvancedActivity.class, new Intent().putExtra("advanced_item", item));
    }

    /**
     * Shows the managed dialog the page asked for through the framework's own showDialog, which
     * builds it with onCreateDialog(int, Bundle) as a device does (Robolectric's builds it with the
     * one-argument form).
     */
    private static void showManagedDialog(Activity page) {
        // getLastShownDialogId is the shadow's record of the page's earlier showDialog call, so
        // this must come after the tap that asked for the dialog.
        reflector(FrameworkActivity.class, page).showDialog(shadowOf(page).getLastShownDialogId(), null);
    }

    /**
     * direct = true makes the reflector call Activity's own showDialog instead of the shadowed
     * one, which is what lets onCreateDialog(int, Bundle) run.
     */
    @ForType(value = Activity.class, direct = true)
    interface FrameworkActivity {
        boolean showDialog(int id, Bundle args);
    }

    /**
     * ShadowProcess records killProcess instead of ending the JVM, so a restart shows up here as a
     * flag for our own pid.
     */
    private static boolean killed() {
        return ShadowProcess.wasKilled(Process.myPid());
    }

    /**
     * Asks the adapter for a fresh row view with no convertView, so the checked state comes from
     * the adapter rather than from any row already on screen.
     */
    private static boolean checked(ListView rows, int position) {
        return ((SettingItemView) rows.getAdapter().getView(position, null, rows)).isChecked();
    }

    @Test
    public void gridKeepsFourColumnsByFiveRowsBothWaysAndHotseatCountRestarts() throws Exception {
        settings.markSplashShown();
        launcher = Robolectric.buildActivity(BrironiaLauncher.class).setup();
        Activity grid = open(GridSettingActivity.class, new Intent());
        tap(grid, "home_grid");
        Activity page = follow(grid);
        ListView rows = page.findViewById(R.id.bv);
        // Row 1 starts checked; tapping it stores five rows by four columns, and the grid change
        // kills the process.
        assertTrue(checked(rows, 1));
        rows.performItemClick(null, 1, 1);
        assertEquals(5, settings.getRows());
        assertEquals(4, settings.getColumns());
        assertTrue(killed());
        // Position 6 maps to six rows by five columns.
        rows.performItemClick(null, 6, 6);
        assertEquals(6, settings.getRows());
        assertEquals(5, settings.getColumns());

        // The grid activity is tapped again; follow opens whatever it started next, here the
        // hotseat count list.
        tap(grid, "hotseat_icon_count");
        rows = follow(grid).findViewById(R.id.bv);
        // Row 0 starts checked, and tapping row 1 stores a hotseat count of five.
        assertTrue(checked(rows, 0));
        rows.performItemClick(null, 1, 1);
        assertEquals(5, settings.getHotseatIconCount());
    }

    @Test
    public void backupIsListedRestoredAndDeleted() throws Exception {
        // Both storage permissions are granted before the page opens, so the backup steps are not
        // stopped by a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = page(1002);
        // Each backup tap shows a ConfirmDialog whose text field names the backup; confirm then
        // saves it under that name.
        tap(main, "backup");
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getEditText().setText("first");
        confirm();
        // Changed between the two backups, so first holds the earlier mode, which the restore
        // below shows to be 0, and second holds 2.
        settings.setTextColorMode(2);
        tap(main, "backup");
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getEditText().setText("second");
        confirm();
        assertEquals(Arrays.asList("first", "second"), BackupStore.listBackups(main));

        tap(main, "restore");
        ListView rows = follow(main).findViewById(R.id.bv);
        assertEquals(2, rows.getCount());
        // Row 1 is second, since only first remains; a long press asks to delete it, and after
        // confirm both the list and the store drop to one entry.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
        confirm();
        assertEquals(1, rows.getCount());
        assertEquals(Arrays.asList("first"), BackupStore.listBackups(main));
        // A plain tap restores the remaining backup; after confirm the colour mode is back to 0
        // and the process is killed.
        rows.performItemClick(null, 0, 0);
        confirm();
        assertEquals(0, settings.getTextColorMode());
        assertTrue(killed());
    }

    @Test
    public void resetClearsTheSettingsBehindTheWaitDialogAndRestarts() throws Exception {
        // A value other than 0, so the reset can be seen to clear it.
        settings.setTextColorMode(2);
        LauncherSettings hub = open(LauncherSettings.class, new Intent());
        tap(hub, "advanced");
        // The hub starts the page for a result; the same intent opens it here and is handed back
        // to the hub below.
        ShadowActivity.IntentForResult started = shadowOf(hub).getNextStartedActivityForResult();
        Activity main = open(AdvancedActivity.class, started.intent);
        // No privacy entry is listed on this path; the last test, which sets a password first,
        // finds one.
        assertEquals(-1, position(main, "privacy"));
        tap(main, "reset");
        // The reset dialog is a managed one, so it must be built through the framework path before
        // confirm can find its button.
        showManagedDialog(main);
        confirm();
        // Confirming only sets RESULT_OK and finishes the page; the settings are cleared after the
        // hub gets the result.
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        assertTrue(main.isFinishing());

        // Handing RESULT_OK to the hub puts up a WaitDialog while the reset runs.
        shadowOf(hub).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof WaitDialog);
        // Polls up to 500 times at 10 ms, about five seconds, sleeping so other threads can
        // progress and idling so posted results run, until the kill is recorded.
        for (int i = 0; i < 500 && !killed(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(killed());
        assertEquals(0, settings.getTextColorMode());
    }

    @Test
    public void exitLeavesTheLauncherAndPrivacyOpensThePinScreenWhenOneIsSet() {
        // With a password set, the privacy entry starts PrivacyPasswordActivity with mode 2005.
        settings.setPassword("1234");
        Activity main = page(1002);
        tap(main, "privacy");
        Intent pin = shadowOf(main).getNextStartedActivity();
        assertEquals("com.brironia.privacy.PrivacyPasswordActivity", pin.getComponent().getClassName());
        assertEquals(2005, pin.getIntExtra("mode", 0));
        tap(main, "exit");
        // The exit dialog is also managed; the process is only killed once it is confirmed.
        showManagedDialog(main);
        assertFalse(killed());
        confirm();
        assertTrue(killed());
    }
}
