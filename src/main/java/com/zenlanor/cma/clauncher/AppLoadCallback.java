package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

/**
 * Receives app-loading events for a Launcher. When apps arrive or loading finishes, it hides the
 * loading indicator. Arriving apps are handed to a new thread for binding, and a refresh reloads
 * and then rebinds the workspace.
 */
final class AppLoadCallback implements LoadListener {
	final Launcher launcher;
	
	AppLoadCallback(Launcher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public void loadApps(final ArrayList<AppInfo> list) {
        if (launcher.loadingIndicator != null) {
            launcher.loadingIndicator.hide();
        }

        // Binding runs on a fresh thread through AppLoadRunnable, so this callback returns at
        // once.
        new Thread(new AppLoadRunnable(this, list)).start();
	}
	
	@Override
	public void onRefresh() {
		Launcher.reloadWorkspace(launcher);
		
		launcher.rebindWorkspace(true);
	}
	
	@Override
	public void onFinish() {
		if (launcher.loadingIndicator != null) {
            launcher.loadingIndicator.hide();
        }
	}
}
