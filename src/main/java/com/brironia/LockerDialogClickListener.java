/*
 * showUserGrade builds and shows a confirm dialog whose positive button carries an instance of
 * this listener. A click opens this package's store page through the market: scheme. When that
 * fails, a toast reports it instead.
 */
package com.brironia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brironia.dialog.ConfirmDialog;
import com.rennetec.lite.R;

/**
 * The rate dialog ("user grade"): its confirm button opens this app's page in the app store.
 */
public class LockerDialogClickListener implements View.OnClickListener {

    private final Activity activity;

    LockerDialogClickListener(Activity activity) {
        this.activity = activity;
    }

    public static void showUserGrade(Activity activity) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(R.string.user_grade);
        dialog.setMessage(R.string.user_grade_message);
        dialog.setPositiveButton(R.string.user_grade);
        dialog.setOnConfirmListener(new LockerDialogClickListener(activity));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The page is found by the running package's name, so no app id is hard-coded.
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        try {
            // startActivity throws when no app handles market: links; catching Exception covers
            // that case.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            ToastHelper.showToast(activity, R.string.move_to_google_play_failure, 2000);
        }
    }
}
