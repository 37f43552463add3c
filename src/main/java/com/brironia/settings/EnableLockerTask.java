/*
 * Asks the locker manager, got through the application context, to resume its service; the
 * fragment must still be attached when this runs.
 */
package com.brironia.settings;

import com.locker.plugin.client.LockerManager;

/** Once the locker service is started: turns double-tap locking on. */
final class EnableLockerTask implements Runnable {
    final LockerActivity.MainFragment fragment;

    EnableLockerTask(LockerActivity.MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LockerManager.getInstance(fragment.getActivity().getApplicationContext()).resumeService();
    }
}
