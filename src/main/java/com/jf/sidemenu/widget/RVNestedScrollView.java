package com.jf.sidemenu.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * The scrolling body of the song-sheet tab: the fixed rows (new sheet, favourites, history) above
 * a RecyclerView of sheets that has its own nested scrolling turned off, so the whole body scrolls
 * as one. A RecyclerView takes focus when its data arrives, and a NestedScrollView scrolls a
 * focused child into view, which would push the fixed rows off the top; this one does not scroll
 * for focus changes, only for the user's drags and flings.
 */
public class RVNestedScrollView extends NestedScrollView {

    public RVNestedScrollView(Context context) {
        super(context);
    }

    public RVNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RVNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }
}
