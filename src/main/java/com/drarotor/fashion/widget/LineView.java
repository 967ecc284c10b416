/*
 * Draws one anti-aliased grey line from the bottom-left corner to the top-right corner across the
 * whole view, one density unit thick.
 */
package com.drarotor.fashion.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 从左下角到右上角的一条斜线，盖在无货的尺码上
 */
public class LineView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xffc8c8c8);
        // The stroke is one density unit wide, for example 2 px on a density-2 screen.
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(0, getHeight(), getWidth(), 0, mPaint);
    }
}
