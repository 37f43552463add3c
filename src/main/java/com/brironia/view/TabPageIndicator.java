/*
 * Shows a horizontally scrolling row of text tabs linked to a ViewPager and draws a colored
 * underline beneath the current page that slides as the pager is swiped. Titles are collected with
 * addTitle. setViewPager then builds one TabView per title, registers this view as the pager's
 * page-change listener and forwards each page event to an optional outer listener. Selecting a
 * page marks the matching tab selected and posts a TabScroller to bring it into view; that
 * runnable is removed on detach and re-posted on attach. onMeasure sets a per-tab width cap that
 * each TabView applies when measuring itself.
 */
package com.brironia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brironia.R;
import com.brironia.util.DensityUtils;

import java.util.ArrayList;

public class TabPageIndicator extends HorizontalScrollView implements
		PageIndicator {
	/** Title text used when a tab has no title. */
	private static final CharSequence emptyTitle = "";

	private RectF indicatorRect = new RectF();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Page index and fraction (0 to 1) from the latest onPageScrolled, used by dispatchDraw to
	 * place the underline.
	 */
	private int scrollPosition = 0;
	private float positionOffset = 0;
	private float density;
	/**
	 * Tab titles in order; they must be added before setViewPager, which builds one tab per entry.
	 */
	private ArrayList<String> titles = new ArrayList<String>();
	/**
	 * Resource ids; 0 leaves each tab's default text color or background.
	 */
	private int titleColorSelector = 0;
	private int titleBgSelector = 0;

	private final LinearLayout tabContainer;
	ViewPager viewPager;
	/**
	 * Width cap applied by each TabView, set in onMeasure; -1 means no cap.
	 */
	private int maxTabWidth;
	private int currentIndex;
	private ViewPager.OnPageChangeListener pageChangeListener;
	OnTabReselectedListener reselectedListener;

	private final OnClickListener tabClickListener = new TabClickListener(this);

	/**
	 * Pending scroll to the selected tab, kept so it can be cancelled or re-posted.
	 */
	Runnable scrollRunnable;

	public static interface OnTabReselectedListener {

	}

	/**
	 * @param reselectedListener
	 *            The listener to be notified when a tab is reselected.
	 */
	public void setOnTabReselectedListener(
			OnTabReselectedListener reselectedListener) {
		this.reselectedListener = reselectedListener;
	}

	public void setTitleColorSelector(int titleColorSelector) {
		this.titleColorSelector = titleColorSelector;
	}

	public void setTitleBgSelector(int titleBgSelector) {
		this.titleBgSelector = titleBgSelector;
	}

	public void setPaintColor(int color) {
		if (paint != null) {
			paint.setColor(color);
		}
	}

	public final void addTitle(String title) {
		titles.add(title);
	}

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		paint.setColor(context.getResources().getColor(
				R.color.tabPageIndicator_color));
		density = context.getResources().getDisplayMetrics().density;
		tabContainer = new LinearLayout(context, attrs);
		addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int height = getHeight();
		int lineCount = titles.size();
		// Nothing is underlined until setViewPager has built the tabs. Then it needs a tab at
		// scrollPosition, and also at the next index when it is not the last tab.
		// The underline is 2dp tall; at density 3 that is 6px.
		if (tabContainer.getChildCount() == 0) {
			return;
		}
		// On the last tab the underline spans that tab exactly. Otherwise both edges slide toward
		// the next tab: with tab 0 from 0 to 100, tab 1 being 120 wide and offset 0.25, the left
		// edge is 25 and the right edge is 100 + 30 = 130.
		if (scrollPosition == lineCount - 1) {
			float left = (float) tabContainer.getChildAt(scrollPosition)
					.getLeft();
			float right = (float) tabContainer.getChildAt(scrollPosition)
					.getRight();
			canvas.drawRect(left, height - 2 * density, right, height, paint);
		} else {
			float left = tabContainer.getChildAt(scrollPosition).getLeft()
					+ positionOffset
					* tabContainer.getChildAt(scrollPosition).getWidth();
			float right = tabContainer.getChildAt(scrollPosition).getRight()
					+ positionOffset
					* tabContainer.getChildAt(scrollPosition + 1).getWidth();
			indicatorRect.set(left, height - 2 * density, right, height);
			canvas.drawRect(indicatorRect, paint);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final boolean fillParent = widthMode == MeasureSpec.EXACTLY;
		// An exact width stretches the tab row to fill the scroll view.
		setFillViewport(fillParent);

		final int childCount = tabContainer.getChildCount();

		// With two or more tabs and a bounded width, each tab may take 40% of the width (three or
		// more tabs) or half of it (two tabs); for example, 1080px with four tabs caps each tab at
		// 432px.
		if (childCount > 1
				&& (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
			if (childCount > 2) {
				maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
			} else {
				maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
			}
		} else {
			maxTabWidth = -1;
		}

		final int oldWidth = getMeasuredWidth();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int newWidth = getMeasuredWidth();

		if (fillParent && oldWidth != newWidth) {
			// Recenter the tab display if we're at a new (scrollable) size.
			setCurrentItem(currentIndex);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (scrollRunnable != null) {
			// Re-post the pending tab scroll
			post(scrollRunnable);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The field stays set, so onAttachedToWindow can post the same scroll again.
		if (scrollRunnable != null) {
			removeCallbacks(scrollRunnable);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Stores position and offset and redraws so the underline follows the swipe, then forwards
		// the event.
		this.scrollPosition = position;
		this.positionOffset = positionOffset;
		invalidate();
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(position, positionOffset,
					positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}
	}

	public void setViewPager(ViewPager view) {
		// Returns early for the same pager or for one without an adapter, leaving the existing
		// tabs. Otherwise it unhooks the previous pager and rebuilds every tab from titles, not
		// from the adapter.
		if (this.viewPager == view) {
			return;
		}
		if(view.getAdapter()==null) return;
		if (this.viewPager != null) {
			this.viewPager.setOnPageChangeListener(null);
		}
		
		viewPager = view;
		viewPager.setOnPageChangeListener(this);
		tabContainer.removeAllViews();
		int tabCount = titles.size();
		// Each tab's maximum width is the screen width split evenly, e.g. 1080px over 3 titles
		// gives 360px; layout weight 1 then shares the row equally.
		int tabWidth = DensityUtils.getScreenWidth(getContext()) / tabCount;
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = titles.get(i);
			if (title == null) {
				title = emptyTitle;
			}
			TabView tabView = new TabView(getContext());
			tabView.position = i;
			// The view id equals the tab index.
			tabView.setId(i);
			tabView.setFocusable(true);
			tabView.setOnClickListener(tabClickListener);
			tabView.setText(title);
			tabView.setSingleLine();
			tabView.setEllipsize(TextUtils.TruncateAt.END);
			tabView.setGravity(Gravity.CENTER);
			tabView.setMaxWidth(tabWidth);
			if (titleColorSelector > 0) {
				tabView.setTextColor(getResources().getColorStateList(
						titleColorSelector));
			}
			if (titleBgSelector > 0) {
				tabView.setBackgroundResource(titleBgSelector);
			}
			tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.tabPageIndicator_text_size));

			tabContainer.addView(tabView, new LinearLayout.LayoutParams(
					0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		// Only an index above the count is clamped; then the tab is selected and the row
		// repositioned.
		if (currentIndex > tabCount) {
			currentIndex = tabCount - 1;
		}
		setCurrentItem(currentIndex);
		requestLayout();
	}

	public void setCurrentItem(int item) {
		// Does nothing until a pager has been set.
		if (viewPager == null) {
			return;
		}
		currentIndex = item;
		viewPager.setCurrentItem(item);

		final int tabCount = tabContainer.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			final View child = tabContainer.getChildAt(i);
			// Only the tab at item is marked selected; an item outside the tab range selects none
			// and posts no scroll.
			final boolean isSelected = (i == item);
			child.setSelected(isSelected);
			if (isSelected) {
				final View tabView = tabContainer.getChildAt(item);
				// Cancels any earlier pending scroll, so only the newest selection is scrolled to.
				if (scrollRunnable != null) {
					removeCallbacks(scrollRunnable);
				}
				scrollRunnable = new TabScroller(this, tabView);
				post(scrollRunnable);
			}
		}
	}

	public void setOnPageChangeListener(
			ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	final class TabView extends TextView {
		/**
		 * Index set by setViewPager, matching the view id.
		 */
		private int position;

		public TabView(Context context) {
			super(context, null);
		}

		@Override
		public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			// Re-measure if we went beyond our maximum size.
			if (maxTabWidth > 0 && getMeasuredWidth() > maxTabWidth) {
				super.onMeasure(MeasureSpec.makeMeasureSpec(maxTabWidth,
						MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		}

		public final int getPosition() {
			return position;
		}
	}

}
