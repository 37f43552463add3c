/*
 * On any broadcast it receives, opens the launcher chooser through ActivityHelper, catching every
 * exception and printing its stack trace instead of letting it propagate.
 */
package com.brironia.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brironia.ActivityHelper;

public class LauncherChooseReceiver extends BroadcastReceiver {

	public LauncherChooseReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			ActivityHelper.launchChooser(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
