/*
 * selectPicture and cropPicture start the two system activities with their own request codes. The
 * host activity must pass its onActivityResult calls on to onActivityResult here, which calls the
 * listener for the matching step. The crop writes its PNG to one fixed file in the cache folder,
 * so each crop replaces the previous one, and the listener gets that file's path. Chaining the
 * pick into the crop is left to the listener.
 */
package com.brironia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.yanzhenjie.permission.AndPermission;

import java.io.File;

/**
 * Picks a picture and crops it to a square through the system's picker and crop activities;
 * their results come back through the activity's onActivityResult.
 */
public class CropImageManager {

    /**
     * These codes tell the two results apart, so the host must not use the same values for its
     * other requests.
     */
    public static final int REQUEST_SELECT_PICTURE = 3001;
    public static final int REQUEST_CROP_PICTURE = 3002;

    public interface CropPictureListener {
        void selectPictureFinish(Uri uri);

        void cropPictureFinish(String path);
    }

    private final Activity activity;

    // Only keeps the activity: it may be built before the activity is attached.
    public CropImageManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The same file for every crop: the crop activity writes it, and onActivityResult checks that
     * it exists.
     */
    private File getCropFile() {
        return new File(activity.getCacheDir(), "crop_picture.png");
    }

    public void selectPicture() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_SELECT_PICTURE);
    }

    public void cropPicture(Uri uri) {
        // A content Uri for the cache file, from the AndPermission library, because another app's
        // crop activity writes to it. The grant flags below give it read and write access.
        Uri output = AndPermission.getFileUri(activity, getCropFile());
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // The extras ask for a 1:1 crop scaled to 192 by 192 pixels and written as PNG to output,
        // rather than returned as data in the result intent.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 192);
        intent.putExtra("outputY", 192);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "PNG");
        intent.putExtra("output", output);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP_PICTURE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, CropPictureListener listener) {
        // Cancelled or failed results are ignored for both steps, so the listener hears only of
        // success.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_SELECT_PICTURE && data != null && data.getData() != null) {
            listener.selectPictureFinish(data.getData());
        } else if (requestCode == REQUEST_CROP_PICTURE && getCropFile().exists()) {
            listener.cropPictureFinish(getCropFile().getAbsolutePath());
        }
    }
}
