/*
 * Relays the progress of an app-loading job to NotificationActivity. Each step updates the
 * progress text, and the end of the job closes the progress view, after refreshing the list when
 * apps arrive.
 */
package com.zenlanor.cma.clauncher.settings;

import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.NotificationCallback;

import java.util.ArrayList;

final class NotificationProgressListener implements NotificationCallback {
	final NotificationActivity activity;
	final String pattern;
	
	NotificationProgressListener(NotificationActivity activity, String pattern) {
		this.activity = activity;
		this.pattern = pattern;
	}

	@Override
	public final void onProgress(int progress, int total) {
		// For example, a pattern of "%d/%d" with progress 3 and total 10 yields "3/10".
		String info = String.format(pattern, progress, total);
		activity.progressView.updateText(info);
	}

	@Override
	public final void onFinish() {
		activity.dismissProgress();
	}

	@Override
	public final void onLoaded(ArrayList<AppInfo> apps) {
		activity.refreshNotification(apps);
		activity.dismissProgress();
	}
}
