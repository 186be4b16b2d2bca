package com.jf.sidemenu.widget.fontsliderbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The text-size slider: a horizontal bar with tickCount evenly spaced ticks and a round thumb that
 * rests on one of them. A small "A" above the first tick and a large one above the last show which
 * way the text grows. The thumb follows a drag, and a tap or a release moves it to the nearest
 * tick (sliding there when withAnimation(true)); if that changes the index, the listener's
 * onIndexChanged is called. Settings are made in a chain of setters ended by applay().
 */
public class FontSliderBar extends View {
    /** Size of the "A" above the last tick, relative to the one above the first. */
    private static final float LARGE_TEXT_SCALE = 1.5f;
    private static final long ANIMATION_DURATION = 150;

    private int mTickCount = 5;
    private float mTickHeight;
    private int mBarColor = Color.GRAY;
    private int mTextColor = Color.BLACK;
    private float mTextPadding;
    private float mTextSize;
    private float mThumbRadius;
    private int mThumbColorNormal = Color.GRAY;
    private int mThumbColorPressed = Color.GRAY;
    private boolean mAnimation = true;
    private OnSliderBarChangeListener mListener;

    private int mCurrentIndex;
    private boolean mPressed;
    /** Thumb centre while dragged or sliding to a tick; NaN when it rests on mCurrentIndex. */
    private float mThumbX = Float.NaN;
    private ValueAnimator mAnimator;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnSliderBarChangeListener {
        void onIndexChanged(FontSliderBar slideBar, int index);
    }

    public FontSliderBar(Context context) {
        this(context, null);
    }

    public FontSliderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTickHeight = 15 * density;
        mTextPadding = 10 * density;
        mTextSize = 14 * density;
        mThumbRadius = 10 * density;
        mBarPaint.setStrokeWidth(1.5f * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public FontSliderBar setTickCount(int tickCount) {
        mTickCount = Math.max(2, tickCount);
        mCurrentIndex = Math.min(mCurrentIndex, mTickCount - 1);
        return this;
    }

    public FontSliderBar setTickHeight(float tickHeight) {
        mTickHeight = tickHeight;
        return this;
    }

    public FontSliderBar setBarColor(int barColor) {
        mBarColor = barColor;
        return this;
    }

    public FontSliderBar setTextColor(int textColor) {
        mTextColor = textColor;
        return this;
    }

    public FontSliderBar setTextPadding(float textPadding) {
        mTextPadding = textPadding;
        return this;
    }

    public FontSliderBar setTextSize(float textSize) {
        mTextSize = textSize;
        return this;
    }

    public FontSliderBar setThumbRadius(float thumbRadius) {
        mThumbRadius = thumbRadius;
        return this;
    }

    public FontSliderBar setThumbColorNormal(int thumbColorNormal) {
        mThumbColorNormal = thumbColorNormal;
        return this;
    }

    public FontSliderBar setThumbColorPressed(int thumbColorPressed) {
        mThumbColorPressed = thumbColorPressed;
        return this;
    }

    public FontSliderBar setOnSliderBarChangeListener(OnSliderBarChangeListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Puts the thumb on a tick without calling the listener.
     */
    public FontSliderBar setThumbIndex(int index) {
        mCurrentIndex = Math.max(0, Math.min(mTickCount - 1, index));
        mThumbX = Float.NaN;
        return this;
    }

    public FontSliderBar withAnimation(boolean animation) {
        mAnimation = animation;
        return this;
    }

    /**
     * Ends a chain of setters: measures and draws the bar again with the new settings.
     */
    public void applay() {
        requestLayout();
        invalidate();
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    private float largeTextSize() {
        return mTextSize * LARGE_TEXT_SCALE;
    }

    /** Height of the text row above the bar. */
    private float textHeight() {
        mTextPaint.setTextSize(largeTextSize());
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** Room from the view's edges to the end ticks: the thumb and the "A"s must fit. */
    private float sideRoom() {
        mTextPaint.setTextSize(largeTextSize());
        return Math.max(mThumbRadius, mTextPaint.measureText("A") / 2);
    }

    private float barLeft() {
        return getPaddingLeft() + sideRoom();
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - sideRoom();
    }

    private float barY() {
        return getPaddingTop() + textHeight() + mTextPadding + Math.max(mTickHeight, mThumbRadius * 2) / 2;
    }

    private float tickX(int index) {
        return barLeft() + (barRight() - barLeft()) * index / (mTickCount - 1);
    }

    private int nearestIndex(float x) {
        float step = (barRight() - barLeft()) / (mTickCount - 1);
        int index = step > 0 ? Math.round((x - barLeft()) / step) : 0;
        return Math.max(0, Math.min(mTickCount - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(getPaddingTop() + textHeight() + mTextPadding
                + Math.max(mTickHeight, mThumbRadius * 2) + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = barLeft();
        float right = barRight();
        float y = barY();
        mBarPaint.setColor(mBarColor);
        canvas.drawLine(left, y, right, y, mBarPaint);
        for (int i = 0; i < mTickCount; i++) {
            float x = tickX(i);
            canvas.drawLine(x, y - mTickHeight / 2, x, y + mTickHeight / 2, mBarPaint);
        }

        mTextPaint.setColor(mTextColor);
        float textBottom = y - Math.max(mTickHeight, mThumbRadius * 2) / 2 - mTextPadding;
        mTextPaint.setTextSize(mTextSize);
        canvas.drawText("A", tickX(0), textBottom - mTextPaint.getFontMetrics().descent, mTextPaint);
        mTextPaint.setTextSize(largeTextSize());
        canvas.drawText("A", tickX(mTickCount - 1), textBottom - mTextPaint.getFontMetrics().descent, mTextPaint);

        float thumbX = Float.isNaN(mThumbX) ? tickX(mCurrentIndex) : mThumbX;
        mThumbPaint.setColor(mPressed ? mThumbColorPressed : mThumbColorNormal);
        canvas.drawCircle(thumbX, y, mThumbRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = Math.max(barLeft(), Math.min(barRight(), event.getX()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                mPressed = true;
                mThumbX = x;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                mThumbX = x;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // the gesture was taken away: back to the index the bar had
                mPressed = false;
                settleTo(x, mCurrentIndex);
                return true;
            case MotionEvent.ACTION_UP:
                mPressed = false;
                int index = nearestIndex(x);
                settleTo(x, index);
                if (index != mCurrentIndex) {
                    mCurrentIndex = index;
                    if (mListener != null) {
                        mListener.onIndexChanged(this, index);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Moves the thumb from x onto the tick of index, sliding when animation is on. */
    private void settleTo(float x, int index) {
        if (!mAnimation) {
            mThumbX = Float.NaN;
            invalidate();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(x, tickX(index));
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mThumbX = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mThumbX = Float.NaN;
                invalidate();
            }
        });
        mAnimator.start();
    }
}
