package com.jf.sidemenu.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the home screen's library tabs, inside the content panel of the SlidingMenu. On the
 * first page it cannot scroll left (canScrollHorizontally(-1) is false), so a rightward swipe
 * there is left to the SlidingMenu, which opens the side menu; on the other pages the swipe turns
 * the page.
 */
public class SlidingViewPager extends ViewPager {

    public SlidingViewPager(Context context) {
        super(context);
    }

    public SlidingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
