/*
 * Receiver owned by PrivacyAppListActivity that writes straight into the activity's appList,
 * hiddenApps and adapter fields.
 */
package com.brironia.privacy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.launcher3.Launcher;

/**
 * Reloads the hidden-apps list when the chooser saves a new one (local privacy_applist_changed).
 */
class AppChangeReceiver extends BroadcastReceiver {
	private final PrivacyAppListActivity activity;

	AppChangeReceiver(PrivacyAppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Order matters: hiddenApps is filtered from the freshly read appList and then handed to
		// the adapter. With no running launcher, both lists come out empty.
		activity.appList = AppLister.listApps(Launcher.getLauncher());
		activity.hiddenApps = AppLister.filterHidden(activity.appList);
		activity.adapter.setApps(activity.hiddenApps);
	}
}
