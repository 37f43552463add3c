/*
 * Runnable that ends a LocationTracker's session when it fires, stopping updates and releasing the
 * tracker, but only if tracking is still on and no location has arrived.
 */
package com.zenlanor.cma.location;

import android.util.Log;

final class LocationTimeoutTask implements Runnable {

    final LocationTracker tracker;

    LocationTimeoutTask(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        if (!tracker.locationFound && tracker.tracking) {
            Log.i("LocationTracker", "No location found in the meantime");
            tracker.stopUpdates();
            tracker.release();
        }
    }

}
