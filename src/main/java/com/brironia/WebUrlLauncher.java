/*
 * Builds the store URL as plain text and starts a VIEW intent through
 * ActivityHelper.startActivitySafely. The referrer is appended unchanged, so a raw '&' in it would
 * start a new query parameter.
 */
package com.brironia;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's page of the app store in the browser; the referrer (already percent-encoded)
 * tells the store where the user came from.
 */
public class WebUrlLauncher {

    public static void openUrl(Context context, String referrer) {
        String url = "https://play.google.com/store/apps/details?id=" + context.getPackageName()
                + "&referrer=" + referrer;
        ActivityHelper.startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
