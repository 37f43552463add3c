/*
 * Runnable that binds the LockScreenManager, acting as its own ServiceConnection, to the plugin's
 * lock screen service by explicit component; the manager posts it after launching the plugin's
 * hide activity.
 */
package com.zenlanor.cma.lockscreen;

import android.content.ComponentName;
import android.content.Intent;

final class BindServiceTask implements Runnable {

    final LockScreenManager manager;

    BindServiceTask(final LockScreenManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.rennetec.plugin.locker",
                "com.rennetec.plugin.locker.LockScreenService"));
        try {
            // Flags 0 omits BIND_AUTO_CREATE, so the connection arrives only once the service is
            // running; any exception from binding is discarded.
            manager.context.bindService(intent, manager, 0);
        } catch (Exception e) {
        }
    }

}
