// Stands in for Launcher3's IconCache: the label and icon of each launcher activity, read from
// PackageManager once and kept for the process.
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

public class IconCache {
    private final Context mContext;
    private final int mIconSizePx;
    private final HashMap<ComponentName, ItemInfo> mCache = new HashMap<>();

    IconCache(Context context, int iconSizePx) {
        mContext = context;
        mIconSizePx = iconSizePx;
    }

    /** Sets the title and icon of the item's target component on the item. */
    public void getTitleAndIcon(ItemInfo info, boolean useLowResIcon) {
        // useLowResIcon is ignored here, and usingLowResIcon is set to false whenever the item has
        // a target component, unlike Launcher3, which can return a low-res icon. Entries are kept
        // only in this in-memory map, not in Launcher3's icon database on disk.
        ComponentName cn = info.getTargetComponent();
        if (cn == null) {
            return;
        }
        ItemInfo entry = mCache.get(cn);
        if (entry == null) {
            entry = new ItemInfo();
            PackageManager pm = mContext.getPackageManager();
            Drawable icon;
            try {
                ActivityInfo activityInfo = pm.getActivityInfo(cn, 0);
                entry.title = activityInfo.loadLabel(pm);
                icon = activityInfo.loadIcon(pm);
            } catch (PackageManager.NameNotFoundException e) {
                entry.title = cn.getPackageName();
                icon = pm.getDefaultActivityIcon();
            }
            entry.iconBitmap = toBitmap(icon);
            mCache.put(cn, entry);
        }
        info.title = entry.title;
        info.iconBitmap = entry.iconBitmap;
        info.usingLowResIcon = false;
    }

    /** The icon that a shortcut names by its package and resource name. */
    Bitmap getIcon(Intent.ShortcutIconResource iconResource) {
        PackageManager pm = mContext.getPackageManager();
        try {
            Resources res = pm.getResourcesForApplication(iconResource.packageName);
            return toBitmap(res.getDrawable(res.getIdentifier(iconResource.resourceName, null, null)));
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            return toBitmap(pm.getDefaultActivityIcon());
        }
    }

    private Bitmap toBitmap(Drawable icon) {
        Bitmap bitmap = Bitmap.createBitmap(mIconSizePx, mIconSizePx, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, mIconSizePx, mIconSizePx);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }
}
