// Stands in for Launcher3's ItemInfo: what one icon of the home screen shows and starts.
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Process;
import android.os.UserHandle;

public class ItemInfo {
    public CharSequence title;
    public Bitmap iconBitmap;
    public boolean usingLowResIcon;
    public Intent intent;
    public UserHandle user = Process.myUserHandle();

    public ComponentName getTargetComponent() {
        return intent == null ? null : intent.getComponent();
    }
}
