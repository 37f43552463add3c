// Stands in for Launcher3's ItemInfoMatcher: picks the home-screen items that start one of the
// given components for the given user.
package com.android.launcher3.util;

import android.content.ComponentName;
import android.os.UserHandle;

import com.android.launcher3.ItemInfo;

import java.util.Set;

public abstract class ItemInfoMatcher {
    public abstract boolean matches(ItemInfo info);

    public static ItemInfoMatcher ofComponents(final Set<ComponentName> components, final UserHandle user) {
        return new ItemInfoMatcher() {
            @Override
            public boolean matches(ItemInfo info) {
                return info.user.equals(user) && components.contains(info.getTargetComponent());
            }
        };
    }
}
