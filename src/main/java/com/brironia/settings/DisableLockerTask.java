/*
 * Uses the application context for the locker manager; the fragment must still be attached when
 * this runs, since getActivity is dereferenced.
 */
package com.brironia.settings;

import com.locker.plugin.client.LockerManager;

/** Once the locker service is started: turns double-tap locking off. */
final class DisableLockerTask implements Runnable {
    final LockerActivity.MainFragment fragment;

    DisableLockerTask(LockerActivity.MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LockerManager.getInstance(fragment.getActivity().getApplicationContext()).stopService();
    }
}
