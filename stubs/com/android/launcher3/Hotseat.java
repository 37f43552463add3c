// Stands in for Launcher3's Hotseat: the row of icons under the workspace. Its labels and its
// background are shown as the settings say.
package com.android.launcher3;

import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

import java.util.List;

public class Hotseat extends LinearLayout {
    private final Launcher mLauncher;
    private boolean mShowText = true;

    Hotseat(Launcher launcher) {
        super(launcher);
        mLauncher = launcher;
    }

    void bindItems(List<ShortcutInfo> items) {
        removeAllViews();
        for (ShortcutInfo info : items) {
            // The icons share the row in equal widths here, with no cells as in Launcher3's
            // grid-based Hotseat.
            addView(new BubbleTextView(mLauncher, info), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        showHotseatText(mShowText);
    }

    public void showHotseatText(boolean show) {
        mShowText = show;
        for (int i = 0; i < getChildCount(); i++) {
            ((BubbleTextView) getChildAt(i)).setTextVisibility(show);
        }
    }

    public void showHotseatBg(boolean show) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x40FFFFFF);
        background.setCornerRadius(mLauncher.getDeviceProfile().iconSizePx / 3f);
        setBackground(show ? background : null);
    }
}
