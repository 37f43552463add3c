/*
 * Builds a fresh CropImageManager on the layout's launcher each time permission is granted and
 * starts the pick from it.
 */
package com.brironia.view;

import com.brironia.BackNavigationListener;
import com.brironia.CropImageManager;

/**
 * Once storage may be read, lets the user pick the picture for the edited icon; the launcher crops
 * it and hands its path back to the editor ("crop_picture_finish").
 */
final class EditShortcutCallback implements BackNavigationListener.Callback {
    private final EditShortcutLayout layout;

    EditShortcutCallback(EditShortcutLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onGranted() {
        new CropImageManager(layout.launcher).selectPicture();
    }
}
