// Stands in for Launcher3's AllAppsList: the device's launcher activities, sorted by label.
package com.android.launcher3;

import java.util.ArrayList;

/**
 * Only data is kept; Launcher3's also tracks added, removed and modified apps.
 */
public class AllAppsList {
    public final ArrayList<AppInfo> data = new ArrayList<>();
}
