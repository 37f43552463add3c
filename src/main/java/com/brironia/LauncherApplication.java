/*
 * onCreate runs once per process, before any activity, service or receiver code, so each init here
 * makes its singleton ready for every screen. CityStore and ComponentKeyHelper need their init
 * before their first use, and AppSettings before anything reads settings.
 */
package com.brironia;

import android.app.Application;

import com.android.store.config.StoreConfig;
import com.brironia.activity.ActivityRefresher;
import com.brironia.flashlight.CameraTorch;
import com.brironia.apps.keys.ComponentKeyHelper;

import common.prefs.TimestampPrefs;

/**
 * Sets up the app-wide singletons when the process starts, before any screen.
 */
public class LauncherApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppSettings.init(this);
        TimestampPrefs.init(this);
        StoreConfig.init(this);
        ActivityRefresher.init(this);
        CameraTorch.init(this);
        ComponentKeyHelper.INSTANCE.init(this);
        CityStore.init(this);
    }
}
