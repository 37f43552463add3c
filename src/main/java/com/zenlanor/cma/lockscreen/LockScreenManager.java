/*
 * Process-wide holder of a binder connection to the lock screen plugin, exposing its lock state
 * and commands. While disconnected, launchHideActivity starts the plugin's hide activity and, 500
 * ms later on the main thread, BindServiceTask binds to its service; onServiceConnected then wraps
 * the binder through LockScreenStub and registers for death notices. Disconnection or binder death
 * clears the service field, and death starts another launch-and-bind cycle. Every command does
 * nothing without a connection, and remote failures are printed rather than rethrown.
 */
package com.zenlanor.cma.lockscreen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.zenlanor.elegant.PackageUtils;

public class LockScreenManager implements ServiceConnection,
        IBinder.DeathRecipient {

    /**
     * volatile makes the published instance visible to threads that read it outside the lock.
     */
    private static volatile LockScreenManager instance;

    /**
     * Application context, so the static instance never holds an Activity; package-private because
     * BindServiceTask binds through it.
     */
    final Context context;
    /**
     * Null whenever unbound; written by the connection callbacks and binderDied, read by every
     * command.
     */
    private ILockScreen service;

    private LockScreenManager(final Context context) {
        this.context = context.getApplicationContext();
    }

    public static LockScreenManager getInstance(Context context) {
        // A null context yields null rather than an instance, so callers must check the result.
        if (context == null) {
            return null;
        }

        if (instance == null) {
            synchronized (LockScreenManager.class) {
                instance = new LockScreenManager(context);
            }
        }
        return instance;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // asInterface returns a LockScreenProxy unless the binder's local interface is an
        // ILockScreen.
        this.service = LockScreenStub.asInterface(binder);

        try {
            // Links this object's binderDied to the remote process, so its death triggers a
            // reconnect.
            binder.linkToDeath(this, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing the field here means a later binderDied finds it null and skips relaunching.
        this.service = null;
    }

    @Override
    public void binderDied() {
        // Read once: onServiceDisconnected may clear the field on the main thread meanwhile.
        ILockScreen lockScreen = service;
        if (lockScreen != null) {
            // Unlinks, then clears the field so that launchHideActivity's service != null guard
            // lets the reconnect proceed.
            lockScreen.asBinder().unlinkToDeath(this, 0);
            this.service = null;

            launchHideActivity();
        }
    }

    public final void launchHideActivity() {
        // Returns early when connected or when the plugin is absent; otherwise every call made
        // while disconnected launches the activity again and posts another bind.
        if (context == null || service != null || !isLockScreenInstalled()) {
            return;
        }

        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.rennetec.plugin.locker",
                "com.rennetec.plugin.locker.HideActivity"));
        // NEW_TASK is needed because the start comes from an application context rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Throwable e) {
            // A failed start is only logged; the bind below is still posted.
            Log.e("LockScreenProxy", e.getMessage());
        }

        // Because the bind does not auto-create the service, the delayed BindServiceTask connects
        // only if the service is running by then.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new BindServiceTask(this), 500);
    }

    public final boolean isConnected() {
        return service != null;
    }

    public final boolean isLocked() {
        // An absent plugin counts as unlocked.
        if (!isLockScreenInstalled()) {
            return false;
        }

        if (service != null) {
            try {
                return service.isLocked();
            } catch (RemoteException e) {
                e.printStackTrace();
                // A failed remote call reports false, the same as unlocked.
                return false;
            }
        } else {
            // Not yet connected: start a connection attempt and report false for now; a later call
            // may see the real state.
            launchHideActivity();
            return false;
        }
    }

    /**
     * unlock, lock and dismiss silently do nothing while disconnected and, unlike isLocked, never
     * start a connection.
     */
    public final void unlock() {
        if (service != null) {
            try {
                service.unlock();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public final void lock() {
        if (service != null) {
            try {
                service.lock();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public final void dismiss() {
        if (service != null) {
            try {
                service.dismiss();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public final boolean isLockScreenInstalled() {
        if (context == null) {
            return false;
        }

        return PackageUtils.isPackageInstalled(context,
                "com.rennetec.plugin.locker");
    }

}
