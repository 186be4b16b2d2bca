/*
 * Shared state ties drawing to touch: onTouchEvent and the slide-back animator change mOffset, and
 * onDraw places the thumb and hides passed chevrons from it. All geometry comes from the padded
 * height, so track, thumb and travel scale together with the view's measured size. A drag begins
 * only on ACTION_DOWN over the thumb and sets mDragging, and each later move clamps the offset.
 * The end of the drag or its release calls unlock, which latches mUnlocked, so every later touch
 * is swallowed.
 */
package com.jf.sidemenu.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide-to-unlock of the lock screen: a rounded track with a round thumb at its left end. The
 * thumb follows a rightward drag that starts on it; slid to the end (released within the last
 * tenth, or dragged all the way) it unlocks, which finishes the activity showing it (the lock
 * screen) and so uncovers what lies beneath. Released earlier, it slides back.
 */
public class UnlockView extends View {
    private static final int TRACK_COLOR = 0xCC2B2F38;
    private static final int THUMB_COLOR = 0xFFE0A030;
    private static final int ARROW_COLOR = 0xFFEEEEEE;
    private static final int HINT_COLOR = 0xFF9AA0A6;
    private static final int DEFAULT_HEIGHT_DP = 56;
    /**
     * On release the thumb must have covered this share of maxOffset; for a travel of 300 px that
     * is 270 px.
     */
    private static final float UNLOCK_FRACTION = 0.9f;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final Path mPath = new Path();
    private final float mDensity;

    /** How far the thumb has been moved from its start, in px. */
    private float mOffset;
    /**
     * Touch x minus the offset at ACTION_DOWN, so that x - mDownX keeps the grabbed point under
     * the finger even when the thumb is caught mid-slide.
     */
    private float mDownX;
    private boolean mDragging;
    private boolean mUnlocked;
    /**
     * Slide-back animation; a new ACTION_DOWN cancels it so the finger takes over from wherever
     * the thumb is.
     */
    private ValueAnimator mAnimator;

    public UnlockView(Context context) {
        this(context, null);
    }

    public UnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTrackPaint.setColor(TRACK_COLOR);
        mThumbPaint.setColor(THUMB_COLOR);
        mArrowPaint.setStyle(Paint.Style.STROKE);
        mArrowPaint.setStrokeWidth(2.5f * mDensity);
        mArrowPaint.setStrokeCap(Paint.Cap.ROUND);
        mArrowPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 56 dp at density 3.0 gives 168.5, truncated to 168 px plus padding; resolveSize lets an
        // exact or smaller parent spec override it.
        int height = (int) (DEFAULT_HEIGHT_DP * mDensity + 0.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float trackHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private float thumbRadius() {
        // Leaves a 4 dp ring of track around the thumb: a 168 px track at density 3.0 gives 84 -
        // 12 = 72 px.
        return trackHeight() / 2 - 4 * mDensity;
    }

    /** Centre of the thumb at its start. */
    private float thumbStartX() {
        // Half a track height in, so the thumb circle shares its centre with the track's left
        // rounded end.
        return getPaddingLeft() + trackHeight() / 2;
    }

    /** How far the thumb can go. */
    private float maxOffset() {
        // Inner width minus one track height stops the thumb concentric with the right end; at 0
        // both unlock checks fail.
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight() - trackHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = trackHeight();
        // Nothing to draw before layout or when padding takes the whole height.
        if (h <= 0) {
            return;
        }
        float cy = getPaddingTop() + h / 2;
        mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getPaddingTop() + h);
        canvas.drawRoundRect(mRect, h / 2, h / 2, mTrackPaint);

        // three chevrons along the track point the way; they fade as the thumb passes them
        float arrow = h / 8;
        // With h = 168 and no padding the chevrons sit at 252, 336 and 420.
        float hintStart = thumbStartX() + h;
        float hintStep = h / 2;
        mArrowPaint.setColor(HINT_COLOR);
        for (int i = 0; i < 3; i++) {
            float x = hintStart + i * hintStep;
            // A chevron that would reach the right rounded end stops the loop, so short tracks
            // show fewer than three.
            if (x + arrow > getWidth() - getPaddingRight() - h / 2) {
                break;
            }
            // Hidden once the thumb's centre plus half a track height has passed it.
            mArrowPaint.setAlpha(x < thumbStartX() + mOffset + h / 2 ? 0 : 0x99);
            drawChevron(canvas, x, cy, arrow);
        }

        float cx = thumbStartX() + mOffset;
        canvas.drawCircle(cx, cy, thumbRadius(), mThumbPaint);
        mArrowPaint.setColor(ARROW_COLOR);
        drawChevron(canvas, cx, cy, arrow);
    }

    private void drawChevron(Canvas canvas, float cx, float cy, float size) {
        mPath.reset();
        mPath.moveTo(cx - size / 2, cy - size);
        mPath.lineTo(cx + size / 2, cy);
        mPath.lineTo(cx - size / 2, cy + size);
        canvas.drawPath(mPath, mArrowPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mUnlocked) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // only a touch on the thumb starts a slide
                float thumbX = thumbStartX() + mOffset;
                // Only the horizontal distance is checked; returning false here means this view
                // gets no more events of the gesture.
                if (Math.abs(event.getX() - thumbX) > trackHeight() / 2) {
                    return false;
                }
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                mDragging = true;
                mDownX = event.getX() - mOffset;
                if (getParent() != null) {
                    // Keeps parents such as a pager from taking over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    mOffset = Math.max(0, Math.min(maxOffset(), event.getX() - mDownX));
                    invalidate();
                    // Reaching the end unlocks at once, without waiting for the release.
                    if (maxOffset() > 0 && mOffset >= maxOffset()) {
                        unlock();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // ACTION_CANCEL never unlocks, even at the end of the track.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && maxOffset() > 0 && mOffset >= maxOffset() * UNLOCK_FRACTION) {
                        unlock();
                    } else {
                        slideBack();
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void slideBack() {
        mAnimator = ValueAnimator.ofFloat(mOffset, 0);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    private void unlock() {
        if (mUnlocked) {
            return;
        }
        mUnlocked = true;
        mDragging = false;
        // Pins the thumb at the end for the last frame drawn.
        mOffset = maxOffset();
        invalidate();
        Activity activity = findActivity(getContext());
        if (activity != null) {
            activity.finish();
        }
    }

    private static Activity findActivity(Context context) {
        // Walks the wrapper chain, such as a theme wrapper around the activity; with no Activity
        // found only the mUnlocked latch takes effect.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
