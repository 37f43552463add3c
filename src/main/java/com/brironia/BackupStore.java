/*
 * Saves the whole settings preferences to a named JSON file in the app's external files folder,
 * and can list and delete those files. restore clears the preferences and writes each JSON entry
 * back. save and restore both go through the shared AppSettings instance, so AppSettings must be
 * initialised first.
 */
package com.brironia;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Backups of the launcher's settings: one JSON file each, named as the user named the backup, in
 * the app's folder on the external storage.
 */
public class BackupStore {

    /**
     * Every method builds its paths from this folder, so a backup's name is its file name.
     */
    private static File dir(Context context) {
        return context.getExternalFilesDir("backup");
    }

    // The backup names, oldest name first.
    public static List<String> listBackups(Context context) {
        List<String> list = new ArrayList<>();
        // list() gives null when the folder can't be read; the result is then an empty list.
        String[] names = dir(context).list();
        if (names != null) {
            Collections.addAll(list, names);
        }
        // Sorted as text, so "b10" comes before "b9".
        Collections.sort(list);
        return list;
    }

    public static void save(Context context, String name) throws IOException {
        // getAll gives every stored key with its typed value, and JSONObject turns them into one
        // object. Saving under an existing name overwrites that file.
        Map<String, ?> values = AppSettings.getInstance().getPreferences().getAll();
        try (FileOutputStream out = new FileOutputStream(new File(dir(context), name))) {
            out.write(new JSONObject(values).toString().getBytes("UTF-8"));
        }
    }

    // Puts the settings back as the backup holds them; settings made after it are dropped.
    public static void restore(Context context, String name) throws Exception {
        File file = new File(dir(context), name);
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            in.read(data);
        }
        JSONObject json = new JSONObject(new String(data, "UTF-8"));
        // clear() takes effect at commit before the puts, so keys missing from the backup end up
        // removed.
        SharedPreferences.Editor editor = AppSettings.getInstance().getPreferences().edit().clear();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            // Booleans and ints keep their types. Any other value, a string for example, is
            // written as its text.
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else {
                editor.putString(key, value.toString());
            }
        }
        // commit writes synchronously, so settings read right after restore already hold the
        // backup's values.
        editor.commit();
    }

    public static boolean delete(Context context, String name) {
        return new File(dir(context), name).delete();
    }
}
