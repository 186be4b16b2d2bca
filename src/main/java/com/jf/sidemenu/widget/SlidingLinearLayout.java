package com.jf.sidemenu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row inside a SlidingMenu: a horizontal LinearLayout holding the menu panel (first child)
 * and the content panel (second child) side by side. SlidingMenu sets the two widths.
 */
public class SlidingLinearLayout extends LinearLayout {

    public SlidingLinearLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SlidingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public SlidingLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }
}
