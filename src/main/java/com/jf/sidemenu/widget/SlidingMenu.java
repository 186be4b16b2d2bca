package com.jf.sidemenu.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * The main screen's side menu. Its one child is a row (SlidingLinearLayout) of two panels: the
 * menu, MENU_WIDTH_RATIO of this view's width, and the content, as wide as this view. Scrolled to
 * the right end the content fills the screen (menu closed); scrolled to the start the menu shows
 * on the left and the content is pushed right (menu open).
 * <p>
 * openMenu(), closeMenu() and toggle() slide it; a drag moves it with the finger and on release it
 * settles open or closed, whichever is nearer. While closed, a rightward drag opens the menu only
 * where the content under the finger cannot scroll left itself (a pager on its first page, a tab
 * strip at its start), so pages and lists keep their own swipes. While open, any sideways drag
 * moves the menu, and a tap on the visible edge of the content closes it without reaching the
 * content.
 */
public class SlidingMenu extends HorizontalScrollView {
    private static final float MENU_WIDTH_RATIO = 0.8f;
    private static final long ANIMATION_DURATION = 250;

    private int mMenuWidth;
    private boolean mOpen;
    private boolean mTouching;
    private boolean mMoved;
    private float mDownX;
    private float mDownY;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;
    private final Rect mRect = new Rect();

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void openMenu() {
        mOpen = true;
        slideTo(0);
    }

    public void closeMenu() {
        mOpen = false;
        slideTo(mMenuWidth);
    }

    public void toggle() {
        if (mOpen) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    private void slideTo(int x) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (getScrollX() == x) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(getScrollX(), x);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((int) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    private boolean isAnimating() {
        return mAnimator != null && mAnimator.isRunning();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup row = (ViewGroup) getChildAt(0);
            if (row.getChildCount() >= 2) {
                mMenuWidth = (int) (width * MENU_WIDTH_RATIO);
                row.getChildAt(0).getLayoutParams().width = mMenuWidth;
                row.getChildAt(1).getLayoutParams().width = width;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // a layout pass (first layout, new size, a child's change) puts the menu where its state
        // says, unless the finger or an animation is moving it
        if (!mTouching && !isAnimating()) {
            scrollTo(mOpen ? 0 : mMenuWidth, 0);
        }
    }

    /**
     * The menu moves only by drags and calls: a child taking focus (the menu's list, for one) must
     * not scroll it open.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }

    /**
     * No fling: on release the menu settles open or closed.
     */
    @Override
    public void fling(int velocityX) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
            mMoved = false;
            mDownX = ev.getX();
            mDownY = ev.getY();
            // a touch stops a slide where it is; the release below settles it again
            if (mAnimator != null) {
                mAnimator.cancel();
            }
        } else if (action == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            mMoved = true;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
            // a drag or a stopped slide left the menu between open and closed: to the nearer one
            if (!isAnimating() && getScrollX() != (mOpen ? 0 : mMenuWidth)) {
                if (getScrollX() < mMenuWidth / 2) {
                    openMenu();
                } else {
                    closeMenu();
                }
            }
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // lets HorizontalScrollView note where a drag would start
                super.onInterceptTouchEvent(ev);
                // while open, a touch on the content is the menu's: a tap there closes the menu
                return mOpen && ev.getX() >= mMenuWidth - getScrollX();
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    if (mOpen || getScrollX() < mMenuWidth) {
                        return true;
                    }
                    if (dx > 0 && !contentCanScrollLeft((int) mDownX, (int) mDownY)) {
                        return true;
                    }
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                super.onInterceptTouchEvent(ev);
                return false;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // HorizontalScrollView moves the panels with the finger; on release fling() does nothing
        // and dispatchTouchEvent settles them
        boolean handled = super.onTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP && !mMoved && mOpen && mDownX >= mMenuWidth - getScrollX()) {
            closeMenu();
        }
        return handled;
    }

    /**
     * Whether some view of the content panel under (x, y), this view's coordinates, can scroll
     * its own content to the left (that is, has more to show on its left).
     */
    private boolean contentCanScrollLeft(int x, int y) {
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return false;
        }
        ViewGroup row = (ViewGroup) getChildAt(0);
        if (row.getChildCount() < 2) {
            return false;
        }
        View content = row.getChildAt(1);
        int cx = x + getScrollX() - row.getLeft() - content.getLeft();
        int cy = y + getScrollY() - row.getTop() - content.getTop();
        return canScrollLeft(content, cx, cy);
    }

    private boolean canScrollLeft(View v, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int sx = x + v.getScrollX();
            int sy = y + v.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                child.getHitRect(mRect);
                if (mRect.contains(sx, sy) && canScrollLeft(child, sx - child.getLeft(), sy - child.getTop())) {
                    return true;
                }
            }
        }
        return v.canScrollHorizontally(-1);
    }
}
