// Stands in for Launcher3's BubbleTextView: one icon with its label, and a badge with the count of
// the app's notifications.
package com.android.launcher3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brironia.IconSizeConfig;

import java.util.List;

public class BubbleTextView extends TextView {
    private final int mIconSizePx;
    private boolean mTextVisible = true;
    private int mBadgeCount;
    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    BubbleTextView(Launcher launcher, ItemInfo info) {
        super(launcher);
        mIconSizePx = IconSizeConfig.getIconSizePx();
        // Padding and text size are fixed in code here; Launcher3 takes them from the
        // DeviceProfile.
        int padding = mIconSizePx / 8;
        setPadding(padding, padding, padding, padding);
        setCompoundDrawablePadding(padding / 2);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setShadowLayer(2, 0, 1, 0x99000000);
        setTextColor(launcher.mIconTextColor);
        setOnClickListener(launcher);
        setOnLongClickListener(launcher);
        applyFromItemInfo(info);
    }

    void applyFromItemInfo(ItemInfo info) {
        setTag(info);
        Drawable icon = new BitmapDrawable(getResources(), info.iconBitmap);
        icon.setBounds(0, 0, mIconSizePx, mIconSizePx);
        setCompoundDrawables(null, icon, null, null);
        setText(mTextVisible ? info.title : null);
    }

    void setTextVisibility(boolean visible) {
        mTextVisible = visible;
        setText(visible ? ((ItemInfo) getTag()).title : null);
    }

    void setBadgeCount(int count) {
        mBadgeCount = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBadgeCount > 0) {
            float radius = mIconSizePx / 5f;
            float cx = getScrollX() + (getWidth() + mIconSizePx) / 2f - radius / 2;
            float cy = getScrollY() + getPaddingTop() + radius / 2;
            mBadgePaint.setColor(0xFFE53935);
            canvas.drawCircle(cx, cy, radius, mBadgePaint);
            mBadgePaint.setColor(Color.WHITE);
            mBadgePaint.setTextSize(radius * 1.3f);
            mBadgePaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(mBadgeCount), cx, cy + radius * 0.45f, mBadgePaint);
        }
    }

    /** Adds every icon under the view to the list. */
    static void collectIcons(View view, List<BubbleTextView> icons) {
        if (view instanceof BubbleTextView) {
            icons.add((BubbleTextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectIcons(group.getChildAt(i), icons);
            }
        }
    }
}
