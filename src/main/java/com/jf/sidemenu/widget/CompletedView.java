package com.jf.sidemenu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress of the playing song around the mini player's play button: a grey ring that fills
 * clockwise from the top in the highlight colour as progress goes from 0 to the total.
 */
public class CompletedView extends View {
    private static final int TRACK_COLOR = 0x669AA0A6;
    private static final int PROGRESS_COLOR = 0xFFE0A030;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mStrokeWidth;
    private int mTotalProgress = 100;
    private int mProgress;

    public CompletedView(Context context) {
        this(context, null);
    }

    public CompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStrokeWidth = 2.5f * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(mStrokeWidth);
        mTrackPaint.setColor(TRACK_COLOR);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mStrokeWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(PROGRESS_COLOR);
    }

    public void setTotalProgress(int totalProgress) {
        mTotalProgress = totalProgress;
        postInvalidate();
    }

    /**
     * Callable from any thread. Values beyond the total draw a full ring; a total of 0 or less
     * draws no progress.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(w, h) / 2f - mStrokeWidth / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        if (mTotalProgress > 0 && mProgress > 0) {
            float sweep = 360f * Math.min(mProgress, mTotalProgress) / mTotalProgress;
            canvas.drawArc(mOval, -90, sweep, false, mProgressPaint);
        }
    }
}
