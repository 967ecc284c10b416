/*
 * Draws a pill-shaped track and a round thumb itself, with color and thumb position chosen only by
 * isChecked; CompoundButton toggles the checked state on click.
 */
package com.drarotor.fashion.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：圆角底条加圆形滑块，打开时滑块在右侧、底条为金色。点击切换状态，
 * 状态变化通过 CompoundButton 的 OnCheckedChangeListener 通知
 */
public class SwitchButton extends CompoundButton {

    private static final int COLOR_ON = 0xffc8a063;
    private static final int COLOR_OFF = 0xffdddddd;
    private static final int COLOR_THUMB = 0xffffffff;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        // Clickable is needed for CompoundButton's click handling to toggle the checked state.
        setClickable(true);
        // Removes the default check mark and background so only the drawing in onDraw shows.
        setButtonDrawable(null);
        setBackgroundDrawable(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 50 by 30 dp, which resolveSize keeps unless the parent sets an exact or smaller
        // size.
        int width = resolveSize((int) (50 * mDensity), widthMeasureSpec);
        int height = resolveSize((int) (30 * mDensity), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2;
        mPaint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        float margin = 2 * mDensity;
        float thumbRadius = radius - margin;
        // The thumb center sits at either rounded end of the track; at 100 by 60 px with density
        // 2, the thumb has radius 26 and center x 30 when off or 70 when on.
        float cx = isChecked() ? w - radius : radius;
        mPaint.setColor(COLOR_THUMB);
        canvas.drawCircle(cx, radius, thumbRadius, mPaint);
    }
}
