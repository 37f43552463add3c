/*
 * Maps a component to one of seventeen fixed shortcut keys, such as "clock" or "calendar", through
 * a list cached from the "configs" preferences. keyFor is the entry point. On its first call it
 * seeds the defaults when the stored version is not 1, records the version, and reads each key
 * into the cache; later calls only scan that cache. isClock and isCalendar build on keyFor, so
 * they also depend on init. Every write goes through one shared editor and commits synchronously.
 */
package com.brironia.apps.keys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.AlarmClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;

import com.android.launcher3.AppInfo;
import com.android.launcher3.ShortcutInfo;

import java.util.ArrayList;

/**
 * Singleton that maps shortcut keys to "package,class" strings in the "configs" preferences. init
 * must run before any instance method, because prefs and editor stay null until then. The first
 * lookup on a fresh install stores the device's app for each key.
 */
public enum ComponentKeyHelper {
    INSTANCE;
    /**
     * Fixed names shared by every method: the preferences file, the separator between package and
     * class, and the key that records the version.
     */
    private final String prefsName = "configs";
    private final String separator = ",";
    private final String versionKey = "version";
    /**
     * Both are set by init. The single editor is reused for every write, and each write is
     * followed by commit.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * keyFor's cache; null means it is not built yet.
     */
    private ArrayList<ShortcutEntry> shortcuts;
    /**
     * Kept for putDefault's PackageManager lookups. The application passes itself, so no activity
     * is held.
     */
    private Context context;

    /**
     * Runs once, for INSTANCE; all state is set later by init.
     */
    ComponentKeyHelper() {
    }

    public final void init(Context context) {

        this.context = context;
        // Calling init again drops the cached list, so the next keyFor reads the preferences
        // afresh.
        shortcuts = null;
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();

    }
    /**
     * 1 is the only version needsUpgrade accepts, so writing it stops keyFor from seeding the
     * defaults again.
     */
    public final void markUpgraded() {

        // commit writes synchronously, so needsUpgrade returns false immediately afterwards.
        editor.putInt(versionKey, 1);
        editor.commit();
    }

    /**
     * Checked on the first keyFor of each process, so the seeding happens once per install rather
     * than once per launch.
     */
    public final boolean needsUpgrade() {

        // A missing key reads as -1, so a fresh install reports that an upgrade is needed, as does
        // any version other than 1.
        return prefs.getInt(versionKey, -1) != 1;
    }
    /**
     * Builds a new entry on every call without touching the cache.
     */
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
        final ShortcutEntry entry = new ShortcutEntry();
        // For "clock" stored as "com.a,com.a.Clock", the entry has key "clock", package "com.a"
        // and class "com.a.Clock".
        entry.key = key;
        entry.packageName = slices[0];
        entry.className = slices[1];
        return entry;
    }

    public final void putShortcut(String key, String pkgName, String className) {
        // Example: ("clock", "com.a", "com.a.Clock") stores "com.a,com.a.Clock".
        String value = pkgName + separator + className;
        // An existing value for the key is replaced, and commit puts the value on disk before
        // putShortcut returns.
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A null package or class answers null before the cache is touched, so such calls never build
     * it.
     */
    public final String keyFor(String pkgName, String className) {
        if (pkgName == null || className == null) {
            return null;
        }

        // This cache is built once, on the first lookup. Later putShortcut calls do not change it.
        if (shortcuts == null) {
            // Seeding runs before the reads, so the first lookup on a fresh install already sees
            // the defaults.
            if (needsUpgrade()) {
                putDefaults();
                markUpgraded();
            }
            // A capacity of 17 matches the 17 keys read below. Keys with no stored value are left
            // out.
            shortcuts = new ArrayList<ShortcutEntry>(17);
            // Five keys read here (mms, download, search, beautify, wallpaper) are never seeded by
            // putDefaults. They enter the cache only when putShortcut stored them earlier.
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

        // A linear scan over at most 17 entries.
        final int size = shortcuts.size();
        for (int i = 0; i < size; i++) {
            ShortcutEntry entry = shortcuts.get(i);
            // Matching ignores case. When two keys share a component, the first one in the order
            // above wins.
            if (pkgName.equalsIgnoreCase(entry.packageName) && className.equalsIgnoreCase(entry.className)) {
                return entry.key;
            }
        }
        // Also reached for any component the device did not resolve as a key's default app.
        return null;
    }

    // The device's app for each key: the package whose activity the key's intent resolves to, by
    // its launcher activity.
    private void putDefaults() {
        // Each intent names an action or an app category rather than a package, so whichever app
        // the system would open for it gets stored.
        putDefault("dial", new Intent(Intent.ACTION_DIAL));
        putDefault("people", new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI));
        // An http Uri with no host is enough to find the app that handles web links.
        putDefault("browser", new Intent(Intent.ACTION_VIEW, Uri.parse("http://")));
        putDefault("camera", new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
        putDefault("gallery", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_GALLERY));
        putDefault("music", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MUSIC));
        putDefault("setting", new Intent(Settings.ACTION_SETTINGS));
        putDefault("calculator", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_CALCULATOR));
        putDefault("clock", new Intent(AlarmClock.ACTION_SHOW_ALARMS));
        putDefault("calendar", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_CALENDAR));
        putDefault("email", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_EMAIL));
        // A file Uri with a video type lets the resolver find the default player; nothing is read
        // from the file.
        putDefault("video", new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///v.mp4"), "video/*"));
    }

    /**
     * A key whose intent resolves to nothing, to the chooser, or to a package with no launcher
     * activity gets no stored value, and keyFor then leaves that key out.
     */
    private void putDefault(String key, Intent intent) {
        PackageManager pm = context.getPackageManager();
        // With flags 0 the resolver returns its single best match, which is the chooser when
        // several apps match and none is preferred.
        ResolveInfo info = pm.resolveActivity(intent, 0);
        // "android" is the chooser, shown when no app is the default one
        Intent launch = info == null || "android".equals(info.activityInfo.packageName) ? null
                : pm.getLaunchIntentForPackage(info.activityInfo.packageName);
        // The stored component is the package's launcher activity, not the activity that handled
        // the intent, so it matches the component of the app's icon on the home screen.
        if (launch != null && launch.getComponent() != null) {
            putShortcut(key, launch.getComponent().getPackageName(), launch.getComponent().getClassName());
        }
    }

    /**
     * Needs no init, since it reads only the item's keyCode.
     */
    public static boolean isAllApps(Object item) {

        // True only for a ShortcutInfo whose keyCode is "allapp".
        return item instanceof ShortcutInfo && "allapp".equals(((ShortcutInfo) item).keyCode);
    }

    public static boolean isClock(Object object) {

        // A ShortcutInfo matches by keyCode first and then by its component. An AppInfo matches
        // only by its component.
        if (object instanceof ShortcutInfo) {
            ShortcutInfo info = (ShortcutInfo) object;
            // keyCode is checked first, so a shortcut tagged "clock" matches without building the
            // cache through keyFor.
            if ("clock".equals(info.keyCode)) {
                return true;
            }
            if (info.intent != null && info.intent.getComponent() != null) {
                // A stored "com.a,com.a.Clock" matches an intent for com.a/com.a.Clock in any
                // letter case.
                String key = INSTANCE.keyFor(info.intent.getComponent().getPackageName(), info.intent.getComponent().getClassName());
                if ("clock".equals(key)) {
                    return true;
                }
            }
        }
        // This is not an else branch: a ShortcutInfo that failed above also reaches it, and the
        // instanceof test decides whether it applies.
        if (object instanceof AppInfo) {
            AppInfo info = (AppInfo) object;
            if (info.intent != null && info.intent.getComponent() != null) {
                String key = INSTANCE.keyFor(info.intent.getComponent().getPackageName(), info.intent.getComponent().getClassName());
                if ("clock".equals(key)) {
                    return true;
                }
            }
        }
        // Any other type, or null, gives false.
        return false;
    }
    public static boolean isCalendar(Object object) {

        // Same rules as isClock, applied to the "calendar" key.
        if (object instanceof ShortcutInfo) {
            ShortcutInfo info = (ShortcutInfo) object;
            // Items seeded by putDefaults come from the CATEGORY_APP_CALENDAR lookup, so the
            // device's default calendar app matches through keyFor below.
            if ("calendar".equals(info.keyCode)) {
                return true;
            }
            if (info.intent != null && info.intent.getComponent() != null) {
                String key = INSTANCE.keyFor(info.intent.getComponent().getPackageName(), info.intent.getComponent().getClassName());
                if ("calendar".equals(key)) {
                    return true;
                }
            }
        }
        if (object instanceof AppInfo) {
            AppInfo info = (AppInfo) object;
            if (info.intent != null && info.intent.getComponent() != null) {
                String key = INSTANCE.keyFor(info.intent.getComponent().getPackageName(), info.intent.getComponent().getClassName());
                if ("calendar".equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }
}
