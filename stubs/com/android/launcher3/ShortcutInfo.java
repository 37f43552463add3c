// Stands in for Launcher3's ShortcutInfo: an icon placed on the workspace or the hotseat. keyCode
// is the product's name for what the icon is ("allapp", "camera", ...).
package com.android.launcher3;

import android.content.Intent;

public class ShortcutInfo extends ItemInfo {
    public String keyCode;

    ShortcutInfo() {
    }

    public ShortcutInfo(AppInfo info) {
        title = info.title;
        iconBitmap = info.iconBitmap;
        usingLowResIcon = info.usingLowResIcon;
        intent = new Intent(info.intent);
        user = info.user;
    }
}
