/*
 * Confirm handler for deleting the wallpaper at the detail's current index.
 */
package com.android.store.activity.wallpaper;

import android.view.View;

import com.android.store.R;
import com.android.store.data.ThemeDataStore;
import com.android.store.model.WallpaperInfo;
import com.android.store.util.AppHelper;
import com.android.store.util.FileUtils;
import com.brironia.dialog.ConfirmDialog;

/**
 * The confirmed delete of the wallpaper shown: its row and file go, and the detail closes.
 */
final class DeleteConfirmListener implements View.OnClickListener {
    private final WallpaperDetailActivity activity;
    private final ConfirmDialog dialog;

    DeleteConfirmListener(WallpaperDetailActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed first, so it is not left over an activity that is closing.
        dialog.dismiss();
        // The item is read at click time, so it is the wallpaper shown now, even after a swipe
        // made while the dialog was being built.
        WallpaperInfo info = activity.wallpapers.get(activity.currentIndex);
        // The stored row is removed before the file. Then a toast confirms the delete and the
        // detail closes.
        ThemeDataStore.remove(activity, info);
        FileUtils.deleteWallpaper(activity, info);
        AppHelper.getInstance().showToast(activity, R.string.delete_successfully);
        activity.finish();
    }
}
