// Stand-in for XRecyclerView 1.6 (com.jcodecraeer:xrecyclerview), which no registry serves.
// Own code written from the app's calls.
package com.jcodecraeer.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with pull-to-refresh: a downward drag while the list is at its top opens a gap
 * above the items; released past the trigger height it stays open and LoadingListener.onRefresh
 * is called until refreshComplete(). With loading-more enabled, coming to rest at the bottom
 * calls onLoadMore.
 */
public class XRecyclerView extends RecyclerView {
    /** The list follows the finger at this rate. */
    private static final float DRAG_RATE = 0.5f;

    private LoadingListener mLoadingListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mRefreshing = false;
    private boolean mPulling = false;
    private float mDownX, mDownY, mPullStartY;
    private int mHeaderHeight = 0;
    private final int mBasePaddingTop;
    private final int mTrigger;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBasePaddingTop = getPaddingTop();
        mTrigger = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTextPaint.setColor(0xFF9AA0A6);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    /** Told when a pull-down refresh starts, and when the list comes to rest at its bottom. */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
    }

    /** Ends the refresh and closes the gap above the items. */
    public void refreshComplete() {
        mRefreshing = false;
        animateHeader(0);
    }

    private void setHeaderHeight(int height) {
        mHeaderHeight = height;
        setPadding(getPaddingLeft(), mBasePaddingTop + height, getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    private void animateHeader(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mHeaderHeight, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(a -> setHeaderHeight((Integer) a.getAnimatedValue()));
        mAnimator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mPulling = false;
        } else if (action == MotionEvent.ACTION_MOVE && !mPulling && mPullRefreshEnabled && !mRefreshing) {
            float dy = ev.getY() - mDownY;
            if (dy > mTouchSlop && dy > Math.abs(ev.getX() - mDownX) && !canScrollVertically(-1)) {
                // The gesture becomes a pull: the list's own handling gets a cancel.
                mPulling = true;
                mPullStartY = ev.getY();
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
        }
        if (mPulling) {
            int height = (int) Math.max(0, Math.min(2 * mTrigger, (ev.getY() - mPullStartY) * DRAG_RATE));
            if (action == MotionEvent.ACTION_MOVE) {
                setHeaderHeight(height);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mPulling = false;
                if (action == MotionEvent.ACTION_UP && mHeaderHeight >= mTrigger) {
                    mRefreshing = true;
                    animateHeader(mTrigger);
                    if (mLoadingListener != null) {
                        mLoadingListener.onRefresh();
                    }
                } else {
                    animateHeader(0);
                }
            }
            return true;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        // An empty list may not take the down; a pull must still be able to start from it.
        return handled || (action == MotionEvent.ACTION_DOWN && mPullRefreshEnabled);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && mLoadingMoreEnabled && !mRefreshing && mLoadingListener != null
                && getAdapter() != null && getAdapter().getItemCount() > 0 && !canScrollVertically(1)) {
            mLoadingListener.onLoadMore();
        }
    }

    /** Draws the refresh text in the gap above the items. */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (mHeaderHeight > 0) {
            String text = mRefreshing ? "Refreshing…"
                    : mHeaderHeight >= mTrigger ? "Release to refresh" : "Pull down to refresh";
            float y = mBasePaddingTop + mHeaderHeight / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2f;
            canvas.drawText(text, getWidth() / 2f, y, mTextPaint);
        }
    }
}
