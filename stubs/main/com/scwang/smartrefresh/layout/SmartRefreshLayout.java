// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), which no
// registry serves (2.x moved to another package). Own code written from the app's calls.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A layout holding one content view. A downward drag on it, when the content under the finger
 * can't scroll up, pulls the content down; released past the header's height it refreshes and
 * calls the OnRefreshListener until finishRefresh(). With load-more enabled, an upward drag when
 * the content can't scroll down loads more until finishLoadMore().
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;
    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;
    /** The content follows the finger at this rate. */
    private static final float DRAG_RATE = 0.5f;

    private RefreshHeader mRefreshHeader;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mEnableOverScrollDrag = false;
    private boolean mDisableContentWhenRefresh = false;

    private int mState = STATE_NONE;
    private int mDragMode = DRAG_NONE;
    private int mOffset = 0;
    private final int mTrigger;
    private final int mTouchSlop;
    private float mDownX, mDownY, mDragStartY;
    private ValueAnimator mAnimator;
    private final Paint mFooterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The trigger is a fixed 64dp here, and setRefreshHeader makes the header twice that tall,
        // whatever the header would measure; the library takes its trigger from the header's own
        // height instead.
        mTrigger = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFooterPaint.setColor(0xFF9AA0A6);
        mFooterPaint.setTextAlign(Paint.Align.CENTER);
        mFooterPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        setWillNotDraw(false);
    }

    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        // Added last, so it is drawn over the content; as tall as the furthest pull.
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, 2 * mTrigger));
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Turns load-more on, unless setEnableLoadMore chose otherwise. */
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || !mManualLoadMore;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    /** Lets the content be dragged past its ends (it springs back) even with nothing to do there. */
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
        return this;
    }

    /** While refreshing, touches don't reach the content. */
    public RefreshLayout setDisableContentWhenRefresh(boolean disable) {
        mDisableContentWhenRefresh = disable;
        return this;
    }

    /** Starts a refresh as a pull-down would; false when a refresh or load is running already. */
    public boolean autoRefresh() {
        if (mState != STATE_NONE) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == STATE_REFRESHING) {
            // The content slides back at once here, unlike the library, which first calls the
            // header's onFinish step and waits the delay it returns before sliding back.
            mState = STATE_NONE;
            if (mRefreshHeader != null) {
                mRefreshHeader.onRefreshing(false);
            }
            animateTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
            animateTo(0);
        }
        return this;
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        if (mRefreshHeader != null) {
            mRefreshHeader.onRefreshing(true);
        }
        animateTo(mTrigger);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mState = STATE_LOADING;
        animateTo(-mTrigger);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private boolean isHeader(View child) {
        return mRefreshHeader != null && child == mRefreshHeader.getView();
    }

    /** Moves the content (not the header) to offset: positive pulled down, negative pulled up. */
    private void moveTo(int offset) {
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isHeader(child)) {
                child.setTranslationY(offset);
            }
        }
        if (mRefreshHeader != null) {
            mRefreshHeader.onPull(Math.max(offset, 0), mTrigger);
        }
        invalidate();
    }

    private void animateTo(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue()));
        mAnimator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mState == STATE_REFRESHING && mDisableContentWhenRefresh) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDragMode = DRAG_NONE;
        } else if (action == MotionEvent.ACTION_MOVE && mDragMode == DRAG_NONE && mState == STATE_NONE) {
            float dy = ev.getY() - mDownY;
            float dx = ev.getX() - mDownX;
            if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                if (dy > 0 && !contentCanScroll(-1)) {
                    mDragMode = DRAG_DOWN;
                } else if (dy < 0 && (mEnableLoadMore || mEnableOverScrollDrag) && !contentCanScroll(1)) {
                    mDragMode = DRAG_UP;
                }
                if (mDragMode != DRAG_NONE) {
                    // The gesture is ours from here: the children get a cancel.
                    mDragStartY = ev.getY();
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
            }
        }
        if (mDragMode != DRAG_NONE) {
            onDrag(ev, action);
            return true;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        // Keeps receiving the gesture even where no child takes it, so a drag can start there.
        return handled || action == MotionEvent.ACTION_DOWN;
    }

    private void onDrag(MotionEvent ev, int action) {
        int offset = (int) ((ev.getY() - mDragStartY) * DRAG_RATE);
        int max = mTrigger * 2;
        if (mDragMode == DRAG_DOWN) {
            offset = Math.max(0, Math.min(max, offset));
        } else {
            offset = Math.min(0, Math.max(-max, offset));
        }
        if (action == MotionEvent.ACTION_MOVE) {
            moveTo(offset);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int mode = mDragMode;
            mDragMode = DRAG_NONE;
            if (action == MotionEvent.ACTION_UP && mode == DRAG_DOWN && mOffset >= mTrigger) {
                startRefresh();
            } else if (action == MotionEvent.ACTION_UP && mode == DRAG_UP && mEnableLoadMore && mOffset <= -mTrigger) {
                startLoadMore();
            } else {
                animateTo(0);
            }
        }
    }

    /** Whether a view under the down point of the gesture can scroll in direction (-1 up, 1 down). */
    private boolean contentCanScroll(int direction) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (!isHeader(child) && canScroll(child, mDownX - child.getLeft(),
                    mDownY - child.getTop() - child.getTranslationY(), direction)) {
                return true;
            }
        }
        return false;
    }

    private static boolean canScroll(View v, float x, float y, int direction) {
        if (v.getVisibility() != VISIBLE || x < 0 || y < 0 || x >= v.getWidth() || y >= v.getHeight()) {
            return false;
        }
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View c = group.getChildAt(i);
                if (canScroll(c, x + group.getScrollX() - c.getLeft() - c.getTranslationX(),
                        y + group.getScrollY() - c.getTop() - c.getTranslationY(), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxW = 0, maxH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && !isHeader(child)) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                maxW = Math.max(maxW, child.getMeasuredWidth());
                maxH = Math.max(maxH, child.getMeasuredHeight());
            }
        }
        int w = resolveSize(maxW + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(maxH + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(2 * mTrigger, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (isHeader(child)) {
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            } else {
                int left = getPaddingLeft(), top = getPaddingTop();
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    /** Draws the load-more text in the gap a pull-up opens at the bottom. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The footer here is fixed English text painted by the layout itself; this stub has no
        // footer view or setRefreshFooter, unlike the library, which lays out a RefreshFooter view
        // in this gap.
        if (mOffset < 0 && mEnableLoadMore) {
            String text = mState == STATE_LOADING ? "Loading…"
                    : mOffset <= -mTrigger ? "Release to load more" : "Pull up to load more";
            float y = getHeight() + mOffset / 2f - (mFooterPaint.ascent() + mFooterPaint.descent()) / 2f;
            canvas.drawText(text, getWidth() / 2f, y, mFooterPaint);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }
}
