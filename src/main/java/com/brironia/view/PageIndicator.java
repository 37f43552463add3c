package com.brironia.view;

import androidx.viewpager.widget.ViewPager;

/**
 * A view that shows which page of a ViewPager is on screen.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
