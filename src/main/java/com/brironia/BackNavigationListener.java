/*
 * Runs a callback once a set of runtime permissions is held. The static entry points check first
 * and run the callback at once when everything is granted. Otherwise they park the callback in a
 * static field and start this activity with the permission list as an extra. The activity asks as
 * soon as it is created. Its result handler takes the parked callback, runs it only when every
 * asked permission is now held, and finishes. Only one callback is parked at a time, so a second
 * request before the first answer replaces the first callback.
 */
package com.brironia;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Arrays;

/**
 * Runs a callback once the permissions it needs are granted, asking the user through the
 * runtime permission dialog when they are not. The activity is the invisible host of that
 * dialog; it reports a newly granted storage permission locally as "storage_permission_granted".
 */
public class BackNavigationListener extends Activity {

    /**
     * Includes WRITE_EXTERNAL_STORAGE, so a request for this set that ends granted also sends the
     * local broadcast in onRequestPermissionsResult.
     */
    public static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * onGranted runs on the caller's thread when the permissions are already held, and on the main
     * thread after the dialog otherwise.
     */
    public interface Callback {
        void onGranted();

        /**
         * A Callback that does not override this asks for STORAGE through register.
         */
        default String[] getPermissions() {
            return STORAGE;
        }
    }

    /**
     * The callback waiting for the dialog's answer. It is set just before the activity starts and
     * cleared as the answer arrives, so it runs at most once.
     */
    private static Callback pending;

    /**
     * Below Marshmallow permissions are granted at install, so the answer is always true there.
     * From Marshmallow on, one missing permission makes it false. An empty array yields true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * When everything is already held, the callback runs synchronously and no activity starts. A
     * null callback is allowed on both paths.
     */
    private static void request(Context context, String[] permissions, Callback callback) {
        if (hasPermissions(context, permissions)) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        pending = callback;
        Intent intent = new Intent(context, BackNavigationListener.class);
        intent.putExtra("permissions", permissions);
        ActivityHelper.startActivitySafely(context, intent);
    }

    public static void register(Context context, Callback callback) {
        request(context, callback.getPermissions(), callback);
    }

    /**
     * The same as register, with the activity as the context.
     */
    public static void setOnBackListener(Activity activity, Callback callback) {
        register(activity, callback);
    }

    /**
     * Always asks for STORAGE, whatever the callback's getPermissions returns.
     */
    public static void requestStoragePermission(Context context, Callback callback) {
        request(context, STORAGE, callback);
    }

    /**
     * True when storage may be used already; otherwise asks for it and answers false.
     */
    public static boolean handle(Activity activity, Callback callback) {
        // On the true path the callback is not run; the caller carries on by itself.
        if (hasPermissions(activity, STORAGE)) {
            return true;
        }
        requestStoragePermission(activity, callback);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The array is the one request put in the intent. Request code 1 is not checked when the
        // answer comes back.
        requestPermissions(getIntent().getStringArrayExtra("permissions"), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The parked callback is taken and cleared before any check, so a denied request drops it
        // rather than leaving it for the next answer.
        Callback callback = pending;
        pending = null;
        // Grants are read again from the system rather than from grantResults. An empty
        // permissions array counts as not granted.
        if (permissions.length > 0 && hasPermissions(this, permissions)) {
            if (Arrays.asList(permissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("storage_permission_granted"));
            }
            if (callback != null) {
                callback.onGranted();
            }
        }
        // Finishes on every answer, granted or not, so the invisible host never stays on the back
        // stack.
        finish();
    }
}
