/*
 * Both methods show a toast at once from a string resource. showToast only forwards to show, so
 * the two behave the same.
 */
package com.brironia;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void showToast(Context context, int resId, int duration) {
        show(context, resId, duration);
    }
}
