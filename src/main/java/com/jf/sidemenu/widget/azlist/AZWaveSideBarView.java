package com.jf.sidemenu.widget.azlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A–Z letter bar beside the album, artist, song and style lists: the letters A to Z and "#"
 * (names that start with anything else) from top to bottom along the right edge. Touching or
 * sliding over a letter reports it to the OnLetterChangeListener, which scrolls the list to the
 * first entry filed under it. While the finger is down the letters near it bulge out to the left
 * in a wave and the touched one is highlighted; isFinger is true for that time, so the lists do not
 * hide the bar under the finger.
 */
public class AZWaveSideBarView extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private static final int TEXT_COLOR = 0xFF9AA0A6;
    private static final int SELECT_COLOR = 0xFFE0A030;
    private static final int BAR_COLOR = 0x662B2F38;
    /** Width of the letter column, in dp. */
    private static final int COLUMN_DP = 20;
    /** How far the letter under the finger moves out to the left, in dp. */
    private static final int WAVE_DP = 24;
    /** How many letters above and below the finger the wave reaches. */
    private static final float WAVE_SPAN = 3f;

    /** True while a finger is on the bar. */
    public boolean isFinger;

    private OnLetterChangeListener mListener;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBarRect = new RectF();
    private final float mDensity;
    private final float mMaxTextSize;
    private int mChoose = -1;
    private float mTouchY;

    public interface OnLetterChangeListener {
        void onLetterChange(String letter);
    }

    public AZWaveSideBarView(Context context) {
        this(context, null);
    }

    public AZWaveSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mMaxTextSize = 12 * getResources().getDisplayMetrics().scaledDensity;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mBarPaint.setColor(BAR_COLOR);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) ((COLUMN_DP + WAVE_DP) * mDensity + 0.5f) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    private float columnWidth() {
        return COLUMN_DP * mDensity;
    }

    private float itemHeight() {
        return (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        if (itemHeight <= 0) {
            return;
        }
        float columnRight = getWidth() - getPaddingRight();
        float columnCenter = columnRight - columnWidth() / 2;
        if (isFinger) {
            float radius = columnWidth() / 2;
            mBarRect.set(columnRight - columnWidth(), getPaddingTop(), columnRight, getHeight() - getPaddingBottom());
            canvas.drawRoundRect(mBarRect, radius, radius, mBarPaint);
        }
        float textSize = Math.min(mMaxTextSize, itemHeight * 0.8f);
        float wave = WAVE_DP * mDensity;
        for (int i = 0; i < LETTERS.length; i++) {
            float centerY = getPaddingTop() + itemHeight * (i + 0.5f);
            // 1 under the finger, falling along a cosine to 0 at WAVE_SPAN letters away
            float bulge = 0;
            if (isFinger) {
                float distance = Math.abs(centerY - mTouchY) / itemHeight;
                if (distance < WAVE_SPAN) {
                    bulge = (float) (1 + Math.cos(Math.PI * distance / WAVE_SPAN)) / 2;
                }
            }
            mTextPaint.setTextSize(textSize * (1 + 0.6f * bulge));
            mTextPaint.setColor(i == mChoose && isFinger ? SELECT_COLOR : TEXT_COLOR);
            mTextPaint.setFakeBoldText(i == mChoose && isFinger);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            float baseline = centerY - (fm.ascent + fm.descent) / 2;
            canvas.drawText(LETTERS[i], columnCenter - wave * bulge, baseline, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isFinger = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                chooseAt(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                chooseAt(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isFinger = false;
                mChoose = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void chooseAt(float y) {
        mTouchY = y;
        float itemHeight = itemHeight();
        if (itemHeight > 0) {
            int index = (int) ((y - getPaddingTop()) / itemHeight);
            index = Math.max(0, Math.min(LETTERS.length - 1, index));
            if (index != mChoose) {
                mChoose = index;
                if (mListener != null) {
                    mListener.onLetterChange(LETTERS[index]);
                }
            }
        }
        invalidate();
    }
}
