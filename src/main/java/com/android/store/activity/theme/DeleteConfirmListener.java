/*
 * Handles the confirm button of the delete dialog for two screens. Built with a detail activity,
 * it deletes that theme. Built with the local activity and a grid position, it removes that entry.
 */
package com.android.store.activity.theme;

import android.view.View;

/**
 * The confirmed delete: of the detail's theme, or of the theme at a position of "my themes".
 */
final class DeleteConfirmListener implements View.OnClickListener {
    private final ThemeDetailActivity detail;
    private final ThemeLocalActivity local;
    private final int position;

    DeleteConfirmListener(ThemeDetailActivity detail) {
        this.detail = detail;
        this.local = null;
        this.position = 0;
    }

    DeleteConfirmListener(ThemeLocalActivity local, int position) {
        this.detail = null;
        this.local = local;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Exactly one of detail and local is non-null, fixed by which constructor ran, so this
        // test picks the screen.
        if (detail != null) {
            detail.deleteTheme();
        } else {
            ThemeLocalActivity.removeTheme(local, position);
        }
    }
}
