// Stands in for Launcher3's ModelWriter: writes changes of the home screen's items into the model's
// store.
package com.android.launcher3;

import com.android.launcher3.util.ItemInfoMatcher;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ModelWriter {
    private final LauncherModel mModel;

    ModelWriter(LauncherModel model) {
        mModel = model;
    }

    public void deleteItemsFromDatabase(ItemInfoMatcher matcher) {
        // Matching items leave only the in-memory lists here; Launcher3 also deletes their
        // database rows.
        for (List<ShortcutInfo> items : Arrays.asList(mModel.hotseatItems, mModel.workspaceItems)) {
            for (Iterator<ShortcutInfo> it = items.iterator(); it.hasNext(); ) {
                if (matcher.matches(it.next())) {
                    it.remove();
                }
            }
        }
    }
}
