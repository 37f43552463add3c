/*
 * Confirm handler that sends the wallpaper file through the system share chooser.
 */
package com.android.store.activity.wallpaper;

import android.content.Intent;
import android.view.View;

import com.android.store.R;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;

/**
 * The confirmed share of the wallpaper's file: other apps get it as a content URI that they may
 * read.
 */
final class ShareConfirmListener implements View.OnClickListener {
    private final WallpaperDetailActivity activity;
    private final File file;

    ShareConfirmListener(WallpaperDetailActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // AndPermission turns the File into a URI for other apps. The read-grant flag lets the
        // receiving app open it through that URI.
        intent.putExtra(Intent.EXTRA_STREAM, AndPermission.getFileUri(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A chooser titled with the share string lets the user pick the target app each time.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }
}
