// Stands in for Launcher3's LauncherCallbacks: the hooks through which a product's launcher
// (BrironiaLauncher) joins the home-screen host. Launcher calls each one at its moment.
package com.android.launcher3;

import android.content.Intent;

import com.android.launcher3.util.ComponentKeyMapper;

import java.util.List;

public interface LauncherCallbacks {
    void onCreate();

    void onPostCreate();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    void onApplyTheme();

    boolean hasCustomContentToLeft();

    void populateCustomContentContainer();

    List<ComponentKeyMapper<AppInfo>> getPredictedApps();

    boolean hasSettings();
}
