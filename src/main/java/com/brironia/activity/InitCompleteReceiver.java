/*
 * onReceive hands the held splash activity to the mediation manager's init. Every broadcast this
 * receiver gets repeats that call.
 */
package com.brironia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synovan.manager.MediationManager;

/** The ad SDK finished starting while the splash was up: mediation is set up now. */
final class InitCompleteReceiver extends BroadcastReceiver {
    final SplashActivity activity;

    InitCompleteReceiver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MediationManager.getInstance().init(activity);
    }
}
