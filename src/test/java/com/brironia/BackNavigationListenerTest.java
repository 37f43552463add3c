/*
 * BackNavigationListener serves as the activity that asks for the STORAGE permissions:
 * requestStoragePermission starts it with a callback, and its onRequestPermissionsResult runs that
 * callback and sends a local "storage_permission_granted" broadcast only if the permissions are
 * then held. Both results arrays passed in say denied, so the test shows the outcome follows the
 * real grant state and not the array. Counters are kept in one-element arrays so the lambdas and
 * the anonymous receiver can change them.
 */
package com.brironia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackNavigationListenerTest {
    private final int[] granted = new int[1];
    private final int[] broadcasts = new int[1];

    /**
     * Asks for storage, checks that the request activity was started, and builds it from that
     * intent only as far as create.
     */
    private BackNavigationListener ask(Activity activity) {
        BackNavigationListener.requestStoragePermission(activity, () -> granted[0]++);
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(BackNavigationListener.class.getName(), request.getComponent().getClassName());
        return Robolectric.buildActivity(BackNavigationListener.class, request).create().get();
    }

    @Test
    public void storageRequestRunsCallbackAndAnnouncesOnlyOnGrant() {
        Application app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter("storage_permission_granted"));
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        int[] results = { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED };

        BackNavigationListener dialog = ask(activity);
        // The dialog asks for all STORAGE permissions in a single request.
        assertEquals(BackNavigationListener.STORAGE.length, shadowOf(dialog).getLastRequestedPermission().requestedPermissions.length);
        dialog.onRequestPermissionsResult(1, BackNavigationListener.STORAGE, results);
        // The broadcast is delivered through the main looper, so the looper is run before
        // counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, granted[0] + broadcasts[0]);
        // A denial runs nothing and closes the dialog.
        assertTrue(dialog.isFinishing());

        dialog = ask(activity);
        // The permissions are granted before the denied-looking results arrive, so this round must
        // count as a grant.
        shadowOf(app).grantPermissions(BackNavigationListener.STORAGE);
        dialog.onRequestPermissionsResult(1, BackNavigationListener.STORAGE, results);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, granted[0]);
        assertEquals(1, broadcasts[0]);

        // Once granted, the callback runs at once and no dialog opens.
        shadowOf(activity).clearNextStartedActivities();
        // With the permissions held, register runs the callback at once, taking the count from 1
        // to 2.
        BackNavigationListener.register(activity, () -> granted[0]++);
        assertEquals(2, granted[0]);
        assertTrue(BackNavigationListener.handle(activity, null));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
