// Stands in for the client library of the locker plug-in app (com.rennetec.plugin.locker), which
// no registry serves. The plug-in app is not on this machine: its answers come from PackageManager
// and from the running services, so here it is not installed and its service is not running, and
// the start, resume and stop requests reach no app.
package com.locker.plugin.client;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class LockerManager {
    static final String PLUGIN_PACKAGE = "com.rennetec.plugin.locker";
    static final String ACTION_SERVICE = PLUGIN_PACKAGE + ".SERVICE";

    private static LockerManager instance;

    private final Context context;

    private LockerManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LockerManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LockerManager(context);
        }
        return instance;
    }

    public boolean isInstalled() {
        try {
            context.getPackageManager().getPackageInfo(PLUGIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Double-tap locking is on while the plug-in's service runs.
    public boolean isEnabled() {
        return isInstalled() && isServiceRunning();
    }

    public boolean isServiceRunning() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (PLUGIN_PACKAGE.equals(info.service.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public void startService() {
        send("start");
    }

    public void resumeService() {
        send("resume");
    }

    public void stopService() {
        send("stop");
    }

    private void send(String command) {
        try {
            context.startService(new Intent(ACTION_SERVICE).setPackage(PLUGIN_PACKAGE).putExtra("command", command));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
