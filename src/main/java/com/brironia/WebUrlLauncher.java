package com.brironia;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rennetec.lite.R;

/**
 * Opens the Pro version's page of the app store in the browser; the referrer (already
 * percent-encoded) tells the store where the user came from.
 */
public class WebUrlLauncher {

    public static void openUrl(Context context, String referrer) {
        String url = "https://play.google.com/store/apps/details?id=" + context.getString(R.string.pro_package)
                + "&referrer=" + referrer;
        ActivityHelper.startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
