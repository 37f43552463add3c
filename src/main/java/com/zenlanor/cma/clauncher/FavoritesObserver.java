/*
 * Forwards every content change it observes to Launcher.onFavoritesChanged.
 */
package com.zenlanor.cma.clauncher;

import android.database.ContentObserver;
import android.os.Handler;

final class FavoritesObserver extends ContentObserver {
	final Launcher launcher;
	
	public FavoritesObserver(Launcher launcher) {
        // new Handler() binds to the looper of the constructing thread, so that thread needs a
        // looper and onChange is delivered on it.
        super(new Handler());
        this.launcher = launcher;
    }

    @Override
    public void onChange(boolean selfChange) {
        Launcher.onFavoritesChanged(launcher);
    }
}
