// Stands in for Launcher3's LauncherModel: the device's launcher activities, and the items of the
// home screen (hotseat and workspace page), which the process keeps in memory in place of the
// launcher's database.
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.brironia.privacy.AppLister;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LauncherModel {
    private final Context mContext;
    private final IconCache mIconCache;
    private final AllAppsList mAllAppsList = new AllAppsList();
    final ArrayList<ShortcutInfo> hotseatItems = new ArrayList<>();
    final ArrayList<ShortcutInfo> workspaceItems = new ArrayList<>();
    private boolean mWorkspaceLoaded;

    LauncherModel(Context context, IconCache iconCache) {
        mContext = context;
        mIconCache = iconCache;
    }

    public AllAppsList getAllAppsList() {
        return mAllAppsList;
    }

    void loadAllApps() {
        mAllAppsList.data.clear();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Only the current user's launcher activities are listed, through PackageManager.
        // Launcher3 lists every profile's activities through LauncherApps.
        for (ResolveInfo info : mContext.getPackageManager().queryIntentActivities(main, 0)) {
            AppInfo app = new AppInfo(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            mIconCache.getTitleAndIcon(app, false);
            mAllAppsList.data.add(app);
        }
        Collections.sort(mAllAppsList.data, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                return a.title.toString().compareToIgnoreCase(b.title.toString());
            }
        });
    }

    /**
     * The default home screen, made once a process: the first apps that are not hidden fill the
     * hotseat, the next ones the workspace page. Says whether it was made now.
     */
    boolean loadWorkspace(InvariantDeviceProfile inv) {
        if (mWorkspaceLoaded) {
            return false;
        }
        mWorkspaceLoaded = true;
        List<ComponentName> hidden = AppLister.getPrivacyAppList();
        for (AppInfo app : mAllAppsList.data) {
            if (hidden.contains(app.componentName)) {
                continue;
            }
            if (hotseatItems.size() < inv.numHotseatIcons) {
                hotseatItems.add(new ShortcutInfo(app));
            } else if (workspaceItems.size() < inv.numRows * inv.numColumns) {
                workspaceItems.add(new ShortcutInfo(app));
            }
        }
        return true;
    }

    /** Places the name, icon and intent of an ACTION_CREATE_SHORTCUT result in a free cell, if any. */
    void addShortcut(Intent data, InvariantDeviceProfile inv) {
        if (workspaceItems.size() >= inv.numRows * inv.numColumns) {
            return;
        }
        ShortcutInfo info = new ShortcutInfo();
        info.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        info.intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        info.keyCode = data.getStringExtra("launcher_keycode");
        info.iconBitmap = mIconCache.getIcon((Intent.ShortcutIconResource) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE));
        workspaceItems.add(info);
    }
}
