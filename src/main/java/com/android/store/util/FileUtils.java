/*
 * Resolves the store's paths under the app's external files folder, or its internal one when there
 * is no external folder. Downloaded theme packages and wallpapers are found by hashing their
 * addresses, and the lookups only test whether the file exists. Deleting an item also records its
 * id in DeletedItemStore, so the lists skip it. The rest answers device checks, builds the HOME
 * intent that applies a theme, pulls the list out of a server answer and sets the system
 * wallpaper.
 */
package com.android.store.util;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.android.store.data.ThemeDataStore;
import com.android.store.model.ThemeInfo;
import com.android.store.model.WallpaperInfo;
import com.common.util.hash.HashUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The store's folders and files, the device checks it makes, and the intent that hands a theme to
 * the home screen. Everything lives under the app's folder on external storage, each theme in
 * .ThemeResources/&lt;_id&gt;/ with its package named by the hash of its address.
 */
public final class FileUtils {
    /**
     * Every store path sits under this folder inside the root. Changing it means files already
     * saved there are no longer found.
     */
    private static final String APP_DIR = "XLaunchers" + File.separator + "elegant";

    private FileUtils() {
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getRootDir(Context context) {
        // getExternalFilesDir returns null when shared storage isn't available, and the app's
        // internal files folder is used instead.
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /**
     * The store's sub-folder, made when missing; null when it can't be made.
     */
    public static String getDirPath(Context context, String sub) {
        File dir = new File(getRootDir(context) + File.separator + APP_DIR, sub);
        // mkdirs returns false when the folder already exists, so its result is ignored and
        // isDirectory decides the answer.
        dir.mkdirs();
        return dir.isDirectory() ? dir.getAbsolutePath() : null;
    }

    public static String getThemeDir(String root, String id) {
        // Builds the path only and creates nothing. For example, root /r and id 7 give
        // /r/<APP_DIR>/.ThemeResources/7.
        return root + File.separator + APP_DIR + File.separator + ".ThemeResources" + File.separator + id;
    }

    /**
     * The theme's downloaded package, or null while it is not there.
     */
    public static File getThemeFile(Context context, String id, String url) {
        // The name is the address hash plus .amr, so the same address always maps to the same file
        // and a new address needs a new download.
        File file = new File(getThemeDir(getRootDir(context), id), HashUtils.getHash(url) + ".amr");
        return file.exists() ? file : null;
    }

    public static void setThemePath(ThemeInfo info, String dir) {
        info.mAmrDir = dir;
    }

    /**
     * Told that a theme has been downloaded; nothing in this program asks for it, so nothing is kept.
     */
    public static void setDownloading(Context context, boolean downloaded) {
    }

    /**
     * Removes the theme's folder and its row, and keeps it out of the store's lists from then on.
     */
    public static void deleteTheme(Context context, ThemeInfo info) {
        // The folder goes first, then the data row, then the id is recorded. A file that fails to
        // delete still has its row removed and is still hidden from lists.
        delete(new File(getThemeDir(getRootDir(context), info._id)));
        ThemeDataStore.remove(context, info);
        DeletedItemStore.getInstance().addDeletedId(info.mId);
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        // Children go first because File.delete fails on a folder that isn't empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 only asks whether the package exists, and NameNotFoundException is the "not
            // installed" answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * A HOME intent to this app's home screen, which takes the extras of an apply.
     */
    public static Intent getApplyIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // The HOME category together with this package picks the app's own home screen, even when
        // another home app is the default.
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The list under data.&lt;key&gt; of a server answer, or null when there is none or it is empty.
     * The answer's code goes into codeOut; code "103" (the list is no longer valid) also drops the
     * answer kept for the address.
     */
    public static JSONArray parseArray(JSONObject response, String url, String key, StringBuffer codeOut) {
        // Without a data object the result is null and codeOut is left untouched.
        JSONObject data = response.optJSONObject("data");
        if (data == null) {
            return null;
        }
        String code = data.optString("code");
        // The code is appended rather than set, so a buffer reused across calls keeps the earlier
        // codes in front of this one.
        codeOut.append(code);
        if (TextUtils.equals(code, "103")) {
            AppHelper.getInstance().clearCache(url);
            return null;
        }
        JSONArray array = data.optJSONArray(key);
        // An empty array becomes null, so callers test one case. For example,
        // {"data":{"code":"0","list":[]}} with key "list" gives null.
        return array == null || array.length() == 0 ? null : array;
    }

    /**
     * The file of the store's sub-folder under the root, or null while it is not there.
     */
    public static File getFile(String root, String sub, String name) {
        File file = new File(root + File.separator + APP_DIR + File.separator + sub, name);
        return file.exists() ? file : null;
    }

    /**
     * The downloaded file of the wallpaper at this address, or null.
     */
    public static File getWallpaperFile(Context context, String sub, String url) {
        // Wallpaper files are named by the bare address hash with no extension, unlike theme
        // packages.
        return getFile(getRootDir(context), sub, HashUtils.getHash(url));
    }

    /**
     * The wallpaper's small picture, shown until the whole one is there.
     */
    public static String getWallpaperPath(WallpaperInfo info) {
        return info.iconPath;
    }

    /**
     * The pictures the user keeps in the store's "Wallpapers" folder.
     */
    public static ArrayList<String> getCustomWallpaperFiles(Context context) {
        ArrayList<String> paths = new ArrayList<String>();
        // The folder is made on first use, so a fresh install returns an empty list. Only plain
        // files are taken and sub-folders are skipped.
        File[] files = new File(getDirPath(context, "Wallpapers")).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    /**
     * Makes the picture in the file the system wallpaper, and remembers its name as the one in use.
     */
    public static void setWallpaper(Activity activity, File file) {
        try {
            // The name is saved only after setBitmap returns without an IOException, so a failed
            // set keeps the earlier name for getCurrentWallpaperPath.
            WallpaperManager.getInstance(activity).setBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            activity.getSharedPreferences("store", Context.MODE_PRIVATE).edit().putString("wallpaper", file.getName()).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the wallpaper's file, and keeps it out of the store's lists from then on.
     */
    public static void deleteWallpaper(Context context, WallpaperInfo info) {
        // Both the saved copy and the cached download are removed when present. The id is recorded
        // even when neither file existed.
        if (info.mSavePath != null) {
            new File(info.mSavePath).delete();
        }
        File file = getWallpaperFile(context, ".WallpaperResources", info.path);
        if (file != null) {
            file.delete();
        }
        DeletedItemStore.getInstance().addDeletedWallpaperId(info.wallPaperId);
    }
}
