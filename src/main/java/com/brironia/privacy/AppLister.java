package com.brironia.privacy;

import android.content.ComponentName;
import android.text.TextUtils;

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
                ComponentName component = ComponentName.unflattenFromString(name);
                if (component != null) {
                    list.add(component);
                }
            }
        }
        return list;
    }
}
