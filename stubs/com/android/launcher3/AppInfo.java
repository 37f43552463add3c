// Stands in for Launcher3's AppInfo: one launcher activity of the device, as the all-apps list
// holds it.
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;

public class AppInfo extends ItemInfo {
    public ComponentName componentName;

    /**
     * Title and icon are left unset here, whereas Launcher3's constructor fills them from the
     * activity's info.
     */
    public AppInfo(ComponentName componentName) {
        this.componentName = componentName;
        intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(componentName)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }
}
