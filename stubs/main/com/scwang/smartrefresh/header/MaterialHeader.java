// Stand-in for SmartRefreshHeader 1.x (com.scwang.smartrefresh:SmartRefreshHeader), which no
// registry serves: the Material-style refresh header. Own code written from the app's calls.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * A disc with an arc that grows as the content is pulled down and spins while a refresh runs,
 * optionally over a wave that follows the pull.
 */
public class MaterialHeader extends View implements RefreshHeader {
    private boolean mShowBezierWave = false;
    private boolean mRefreshing = false;
    private int mOffset = 0;
    private int mTrigger = 1;
    private float mRotation = 0;
    private final float mRadius;
    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDiscPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mWavePath = new Path();
    private final RectF mArcRect = new RectF();

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        mRadius = 17 * dp;
        mWavePaint.setColor(0xFF2B2F38);
        mDiscPaint.setColor(0xFFEEEEEE);
        mArcPaint.setColor(0xFFE0A030);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(3 * dp);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Whether a wave is drawn under the disc while pulling. */
    public MaterialHeader setShowBezierWave(boolean show) {
        mShowBezierWave = show;
        invalidate();
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPull(int offset, int trigger) {
        mOffset = offset;
        mTrigger = Math.max(trigger, 1);
        invalidate();
    }

    @Override
    public void onRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mOffset <= 0) {
            return;
        }
        float w = getWidth();
        if (mShowBezierWave) {
            // Its lowest point, in the middle, touches the top of the pulled content.
            mWavePath.reset();
            mWavePath.moveTo(0, 0);
            mWavePath.lineTo(w, 0);
            mWavePath.quadTo(w / 2, 2 * mOffset, 0, 0);
            canvas.drawPath(mWavePath, mWavePaint);
        }
        float cx = w / 2;
        float cy = Math.min(mOffset, mTrigger) - mRadius - mRadius / 2;
        canvas.drawCircle(cx, cy, mRadius, mDiscPaint);
        float r = mRadius * 0.55f;
        mArcRect.set(cx - r, cy - r, cx + r, cy + r);
        float sweep = mRefreshing ? 270 : 270f * Math.min(1f, mOffset / (float) mTrigger);
        canvas.drawArc(mArcRect, mRotation - 90, sweep, false, mArcPaint);
        if (mRefreshing) {
            mRotation = (mRotation + 10) % 360;
            postInvalidateOnAnimation();
        }
    }
}
