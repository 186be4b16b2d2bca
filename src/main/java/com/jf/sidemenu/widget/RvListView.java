package com.jf.sidemenu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that takes the height of all its rows when its parent leaves the height open (a
 * ScrollView measures its child UNSPECIFIED, where a plain ListView shows a single row). With a
 * bounded height it measures as a ListView does.
 */
public class RvListView extends ListView {

    public RvListView(Context context) {
        super(context);
    }

    public RvListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RvListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // the largest size a MeasureSpec can carry: ListView then measures every row
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
