/*
 * Clears the workspace cache before rebuilding, so the rebuild does not reuse cached state.
 */
package com.zenlanor.cma.clauncher;

final class WorkspaceRefreshRunnable implements Runnable {
	final Launcher launcher;
	
	WorkspaceRefreshRunnable(Launcher launcher) {
		this.launcher = launcher;
	}

	public void run() {
		launcher.workspace.clearCache();
		launcher.workspace.rebuild();
	}
}
