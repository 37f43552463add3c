/*
 * Loads launch info in the background through Launcher.loadLaunchInfo. Back on the main thread, it
 * stores the result in the static Launcher.pendingLaunchInfo before calling onLaunchInfoLoaded, so
 * the field is already set when the callback runs.
 */
package com.zenlanor.cma.clauncher;

import android.os.AsyncTask;

final class LoadDataTask extends AsyncTask<Object, Object, Object> {
	final Launcher launcher;
	
	LoadDataTask(Launcher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
        LaunchInfo info = new LaunchInfo();
        Launcher.loadLaunchInfo(launcher, info);
        return info;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		Launcher.pendingLaunchInfo = (LaunchInfo) result;
        launcher.onLaunchInfoLoaded();
	}
}
