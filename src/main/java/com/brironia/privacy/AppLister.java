/*
 * Reads the launcher's app list and the hidden-apps setting, and joins them. listApps wraps each
 * launcher AppInfo in an AppEntry, and loadAll turns those into SelectableApp for the chooser.
 * filterHidden keeps the apps whose component appears in getPrivacyAppList, the parsed form of the
 * string AppSettings keeps.
 */
package com.brironia.privacy;

import android.content.ComponentName;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.android.launcher3.AppInfo;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.brironia.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class AppLister {

    // The hidden apps that AppSettings keeps as comma-joined flattened component names.
    public static List<ComponentName> getPrivacyAppList() {
        List<ComponentName> list = new ArrayList<>();
        String apps = AppSettings.getInstance().getHiddenApps();
        if (!TextUtils.isEmpty(apps)) {
            for (String name : apps.split(",")) {
                // Malformed entries come back null and are skipped, and an empty setting gives an
                // empty list. For example, "a/.B,,c/.D" yields two components, because the empty
                // middle part has no slash.
                ComponentName component = ComponentName.unflattenFromString(name);
                if (component != null) {
                    list.add(component);
                }
            }
        }
        return list;
    }

    // The apps of the running launcher's all-apps list; none when no launcher runs.
    public static List<AppEntry> listApps(Launcher launcher) {
        List<AppEntry> list = new ArrayList<>();
        if (launcher != null) {
            for (AppInfo info : LauncherAppState.getInstance(launcher).getModel().getAllAppsList().data) {
                // A new BitmapDrawable is made for each app on every call, using the launcher's
                // resources for density.
                list.add(new AppEntry(new BitmapDrawable(launcher.getResources(), info.iconBitmap), info.title, info));
            }
        }
        return list;
    }

    // The same apps, as the hidden-apps chooser shows them.
    public static List<SelectableApp> loadAll(Launcher launcher) {
        List<SelectableApp> list = new ArrayList<>();
        for (AppEntry entry : listApps(launcher)) {
            list.add(new SelectableApp(entry.info.componentName, entry.drawable, entry.label));
        }
        return list;
    }

    // The hidden ones among the apps (AppEntry or SelectableApp), in their order.
    public static <T> List<T> filterHidden(List<T> apps) {
        List<ComponentName> hidden = getPrivacyAppList();
        List<T> list = new ArrayList<>();
        for (T app : apps) {
            // Each element must be an AppEntry or a SelectableApp, or the cast throws.
            // ComponentName.equals decides membership, and the result keeps the input order.
            ComponentName component = app instanceof AppEntry ? ((AppEntry) app).info.componentName : ((SelectableApp) app).component;
            if (hidden.contains(component)) {
                list.add(app);
            }
        }
        return list;
    }
}
