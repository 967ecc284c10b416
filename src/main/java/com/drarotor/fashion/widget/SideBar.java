/*
 * Splits its height into equal rows, one per index string, and draws each string centered in its
 * row. Touching or dragging maps the finger's y to a row, highlights that row and reports its
 * string to the listener whenever the row changes; lifting the finger clears the highlight.
 */
package com.drarotor.fashion.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 列表右侧的索引条：把 setIndex 传入的索引文字从上到下均匀排列，手指按下或滑过时
 * 通过 OnTouchingLetterChangedListener 通知当前所在的索引
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private String[] mIndex = new String[0];
    private int mChoose = -1;
    private OnTouchingLetterChangedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * 设置索引文字，按数组顺序显示
     */
    public void setIndex(String[] index) {
        // The array is copied so later edits by the caller do not change what is drawn; null
        // becomes an empty index.
        mIndex = index == null ? new String[0] : index.clone();
        mChoose = -1;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIndex.length == 0) {
            return;
        }
        // Row height is a float so the rows spread evenly over the whole height even when it does
        // not divide exactly.
        float itemHeight = (float) getHeight() / mIndex.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < mIndex.length; i++) {
            mPaint.setColor(i == mChoose ? 0xffc8a063 : 0xff666666);
            float y = itemHeight * i + itemHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(mIndex[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndex.length == 0) {
            // With no index the touch is not consumed and passes to the views below.
            return false;
        }
        int action = event.getAction();
        // Example: height 260 with 26 entries and y 55 gives 55 / 260 * 26 = 5.5, so row 5;
        // positions well outside the view give an index outside the range, which is ignored below.
        int index = (int) (event.getY() / getHeight() * mIndex.length);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(0x22000000);
                // The listener fires only when the row changes, not on every move event.
                if (index != mChoose && index >= 0 && index < mIndex.length) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(mIndex[index]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(0x00000000);
                mChoose = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
