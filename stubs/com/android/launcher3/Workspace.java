// Stands in for Launcher3's Workspace: pages scrolled sideways, the custom page on the left (while
// the launcher has one) and one page of icons. The wallpaper follows the scroll, or stays centred.
// A downward swipe goes to the launcher.
package com.android.launcher3;

import android.app.WallpaperManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.launcher3.util.ItemInfoMatcher;

import java.util.ArrayList;
import java.util.List;

public class Workspace extends ViewPager {
    private final Launcher mLauncher;
    /**
     * This is a ViewPager with a single icon page, not Launcher3's PagedView of cell-layout
     * screens.
     */
    private final ArrayList<View> mPages = new ArrayList<>();
    private final LinearLayout mIconPage;
    private View mCustomContent;
    private CustomContentCallbacks mCustomContentCallbacks;
    private boolean mCustomContentShown;
    private boolean mWallpaperScroll = true;
    private final GestureDetector mSwipeDetector;

    Workspace(Launcher launcher) {
        super(launcher);
        mLauncher = launcher;
        mSwipeDetector = new GestureDetector(launcher, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (velocityY > Math.abs(velocityX)) {
                    mLauncher.onSwipeDown();
                    return true;
                }
                return false;
            }
        });
        mIconPage = new LinearLayout(launcher);
        mIconPage.setOrientation(LinearLayout.VERTICAL);
        mPages.add(mIconPage);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mPages.get(position));
                return mPages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                int position = mPages.indexOf(object);
                return position < 0 ? POSITION_NONE : position;
            }
        });
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                updateWallpaperOffset(position + positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                boolean shown = mCustomContent != null && mPages.get(position) == mCustomContent;
                if (shown != mCustomContentShown) {
                    mCustomContentShown = shown;
                    if (shown) {
                        mCustomContentCallbacks.onEnter();
                    } else {
                        mCustomContentCallbacks.onExit();
                    }
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mSwipeDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /** Lays the items out on the icon page, row by row; a removed item leaves its cell empty. */
    void bindItems(List<ShortcutInfo> items) {
        InvariantDeviceProfile inv = mLauncher.getDeviceProfile().inv;
        mIconPage.removeAllViews();
        for (int row = 0; row < inv.numRows; row++) {
            LinearLayout rowView = new LinearLayout(getContext());
            for (int column = 0; column < inv.numColumns; column++) {
                FrameLayout cell = new FrameLayout(getContext());
                int index = row * inv.numColumns + column;
                // Items beyond rows × columns are not shown, whereas Launcher3's workspace spreads
                // items over as many screens as it needs.
                if (index < items.size()) {
                    cell.addView(new BubbleTextView(mLauncher, items.get(index)));
                }
                rowView.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            mIconPage.addView(rowView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    void addCustomContentPage(View customContent, CustomContentCallbacks callbacks) {
        mCustomContent = customContent;
        mCustomContentCallbacks = callbacks;
        mPages.add(0, customContent);
        getAdapter().notifyDataSetChanged();
        setCurrentItem(1, false);
    }

    void removeCustomContentPage() {
        mPages.remove(mCustomContent);
        mCustomContent = null;
        mCustomContentShown = false;
        getAdapter().notifyDataSetChanged();
    }

    boolean hasCustomContent() {
        return mCustomContent != null;
    }

    void showIconPage() {
        setCurrentItem(mPages.indexOf(mIconPage));
    }

    /** The padding of the icon page that keeps it clear of the status bar. */
    void setIconPageTopPadding(int top) {
        mIconPage.setPadding(0, top, 0, 0);
    }

    public void enableWallpaperScroll(boolean enable) {
        mWallpaperScroll = enable;
        updateWallpaperOffset(getCurrentItem());
    }

    private void updateWallpaperOffset(float page) {
        if (getWindowToken() != null) {
            float x = mWallpaperScroll && mPages.size() > 1 ? page / (mPages.size() - 1) : 0.5f;
            WallpaperManager.getInstance(getContext()).setWallpaperOffsets(getWindowToken(), x, 0.5f);
        }
    }

    /** Removes the matching icons from the icon page and the hotseat. */
    public void removeItemsByMatcher(ItemInfoMatcher matcher) {
        List<BubbleTextView> icons = new ArrayList<>();
        BubbleTextView.collectIcons(mIconPage, icons);
        BubbleTextView.collectIcons(mLauncher.mHotseat, icons);
        for (BubbleTextView icon : icons) {
            if (matcher.matches((ItemInfo) icon.getTag())) {
                ((ViewGroup) icon.getParent()).removeView(icon);
            }
        }
    }
}
