package com.zenlanor.cma.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.ShortcutInfo;

import java.util.ArrayList;

/**
 * Singleton that maps shortcut keys to "package,class" strings in the "configs" preferences. init
 * must run before any instance method, because prefs and editor stay null until then.
 */
public enum ShortcutConfig {
    INSTANCE;
    private final String prefsName = "configs";
    private final String separator = ",";
    private final String versionKey = "version";
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private ArrayList<ShortcutEntry> shortcuts;

    ShortcutConfig() {
    }

    public final void init(Context context) {

        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();

    }
    public final void markUpgraded() {

        // commit writes synchronously, so needsUpgrade returns false immediately afterwards.
        editor.putInt(versionKey, 1);
        editor.commit();
    }

    public final boolean needsUpgrade() {

        // A missing key reads as -1, so a fresh install reports that an upgrade is needed, as does
        // any version other than 1.
        return prefs.getInt(versionKey, -1) != 1;
    }
    public final ShortcutEntry getShortcut(String key) {
        // "n/a" marks an absent key. Because the match ignores case, a stored "N/A" also reads as
        // absent.
        String value = prefs.getString(key, "n/a");
        if (value.equalsIgnoreCase("n/a")) {
            return null;
        }
        // value is stored as "package,class"
        String[] slices = value.split(separator);
        // The value needs text on both sides of the comma. Parts after the second comma are
        // ignored.
        final ShortcutEntry se = new ShortcutEntry();
        se.key = key;
        se.packageName = slices[0];
        se.className = slices[1];
        return se;
    }

    public final void putShortcut(String key, String pkgName, String className) {
        // Example: ("clock", "com.a", "com.a.Clock") stores "com.a,com.a.Clock".
        String value = pkgName + separator + className;
        editor.putString(key, value);
        editor.commit();
    }

    public final String findKey(String pkgName, String className) {
        if (pkgName == null || className == null) {
            return null;
        }

        // This cache is built once, on the first lookup. Later putShortcut calls do not change it.
        if (shortcuts == null) {
            // A capacity of 17 matches the 17 keys read below. Keys with no stored value are left
            // out.
            shortcuts = new ArrayList<ShortcutEntry>(17);
            ShortcutEntry shortcut = getShortcut("dial");
            if (shortcut != null) {
                shortcuts.add(shortcut);
            }
            shortcut = getShortcut("people");
            if (shortcut != null) {
                shortcuts.add(shortcut);
            }
            shortcut = getShortcut("mms");
            if (shortcut != null) {
                shortcuts.add(shortcut);
            }

            shortcut = getShortcut("browser");
            if (shortcut != null) {
                shortcuts.add(shortcut);
            }
            shortcut = getShortcut("camera");
            if (shortcut != null) {
                shortcuts.add(shortcut);
            }
            shortcut = getShortcut("gallery");
            if (shortcut != null) {
                shortcuts.add(shortcut);
            }
            shortcut = getShortcut("music");
            if (shortcut != null) {
                shortcuts.add(shortcut);
            }
            shortcut = getShortcut("setting");
            if (shortcut != null) {
                shortcuts.add(shortcut);
            }
            shortcut = getShortcut("calculator");
            if (shortcut != null) {
                shortcuts.add(shortcut);
            }
            shortcut = getShortcut("clock");
            if (shortcut != null) {
                shortcuts.add(shortcut);
            }
            shortcut = getShortcut("download");
            if (shortcut != null) {
                shortcuts.add(shortcut);
            }
            shortcut = getShortcut("calendar");
            if (shortcut != null) {
                shortcuts.add(shortcut);
            }
            shortcut = getShortcut("email");
            if (shortcut != null) {
                shortcuts.add(shortcut);
            }
            shortcut = getShortcut("search");
            if (shortcut != null) {
                shortcuts.add(shortcut);
            }
            shortcut = getShortcut("video");
            if (shortcut != null) {
                shortcuts.add(shortcut);
            }
            shortcut = getShortcut("beautify");
            if (shortcut != null) {
                shortcuts.add(shortcut);
            }
            shortcut = getShortcut("wallpaper");
            if (shortcut != null) {
                shortcuts.add(shortcut);
            }
        }

        ArrayList<ShortcutEntry> tmp = shortcuts;
        final int size = tmp.size();
        for (int i = 0; i < size; i++) {
            ShortcutEntry entry = tmp.get(i);
            // Matching ignores case. When two keys share a component, the first one in the order
            // above wins.
            if (pkgName.equalsIgnoreCase(entry.packageName) && className.equalsIgnoreCase(entry.className)) {
                return entry.key;
            }
        }
        return null;
    }

    public static boolean isAllApps(Object item) {

        // True only for a ShortcutInfo whose itemKey is "allapp".
        return item instanceof ShortcutInfo && "allapp".equals(((ShortcutInfo) item).itemKey);
    }

    public static boolean isClock(Object object) {

        // A ShortcutInfo matches by itemKey first and then by its component. An AppInfo matches
        // only by its component.
        if (object instanceof ShortcutInfo) {
            ShortcutInfo info = (ShortcutInfo) object;
            if ("clock".equals(info.itemKey)) {
                return true;
            }
            if (info.intent != null && info.intent.getComponent() != null) {
                String key = INSTANCE.findKey(info.intent.getComponent().getPackageName(), info.intent.getComponent().getClassName());
                if ("clock".equals(key)) {
                    return true;
                }
            }
        }
        if (object instanceof AppInfo) {
            AppInfo info = (AppInfo) object;
            if (info.intent != null && info.intent.getComponent() != null) {
                String key = INSTANCE.findKey(info.intent.getComponent().getPackageName(), info.intent.getComponent().getClassName());
                if ("clock".equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }
    public static boolean isCalendar(Object object) {

        // Same rules as isClock, applied to the "calendar" key.
        if (object instanceof ShortcutInfo) {
            ShortcutInfo info = (ShortcutInfo) object;
            if ("calendar".equals(info.itemKey)) {
                return true;
            }
            if (info.intent != null && info.intent.getComponent() != null) {
                String key = INSTANCE.findKey(info.intent.getComponent().getPackageName(), info.intent.getComponent().getClassName());
                if ("calendar".equals(key)) {
                    return true;
                }
            }
        }
        if (object instanceof AppInfo) {
            AppInfo info = (AppInfo) object;
            if (info.intent != null && info.intent.getComponent() != null) {
                String key = INSTANCE.findKey(info.intent.getComponent().getPackageName(), info.intent.getComponent().getClassName());
                if ("calendar".equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }
}
