package com.jf.sidemenu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * The small equaliser beside the playing row of a play list: a few bars that jump to new heights
 * while the song plays (start) and stand still while it is paused (stop).
 */
public class AudioColumnView extends View {
    private static final int COLUMN_COUNT = 4;
    private static final int COLOR = 0xFFE0A030;
    /** Time between two height changes, in ms. */
    private static final long FRAME_DELAY = 150;
    /** Default size for wrap_content, in dp. */
    private static final int DEFAULT_SIZE_DP = 16;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random mRandom = new Random();
    /** Bar heights as fractions of the view height. Stopped bars keep their last heights. */
    private final float[] mHeights = {0.4f, 0.8f, 0.55f, 0.7f};
    private boolean mRunning;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < COLUMN_COUNT; i++) {
                mHeights[i] = 0.2f + 0.8f * mRandom.nextFloat();
            }
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public AudioColumnView(Context context) {
        this(context, null);
    }

    public AudioColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(COLOR);
    }

    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        removeCallbacks(mFrame);
        post(mFrame);
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mFrame);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // a recycled row that was playing when it left the screen goes on moving
        if (mRunning) {
            removeCallbacks(mFrame);
            post(mFrame);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFrame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // bars and gaps share the width, each gap half a bar wide
        float barWidth = width / (COLUMN_COUNT + (COLUMN_COUNT - 1) * 0.5f);
        for (int i = 0; i < COLUMN_COUNT; i++) {
            float x = left + i * barWidth * 1.5f;
            float barTop = top + height * (1 - mHeights[i]);
            canvas.drawRect(x, barTop, x + barWidth, top + height, mPaint);
        }
    }
}
