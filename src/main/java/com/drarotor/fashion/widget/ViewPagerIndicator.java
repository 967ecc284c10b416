/*
 * Draws a bar along the bottom edge of this layout, on top of its child tabs, shifted sideways by
 * mTranslationX. scroll() turns a page position plus fraction into that pixel shift using the
 * current tab width, and dispatchDraw reads it back, so the two methods share that one field.
 */
package com.drarotor.fashion.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.drarotor.fashion.R;

/**
 * 标签栏下方随 ViewPager 滑动的指示条。标签为本布局的子 View，每个标签占同样宽度；
 * 指示条默认与一个标签同宽，画在底部，scroll(position, offset) 使它跟随页面滑动
 */
public class ViewPagerIndicator extends LinearLayout {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mIndicatorWidth;
    private int mIndicatorHeight;
    private float mTranslationX;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Indicator);
        mPaint.setColor(a.getColor(R.styleable.Indicator_color, 0xffc8a063));
        mIndicatorWidth = a.getDimensionPixelSize(R.styleable.Indicator_indicator_width, 0);
        // Height defaults to 2dp; a width of 0 means the bar spans a whole tab.
        mIndicatorHeight = a.getDimensionPixelSize(R.styleable.Indicator_indicator_height, (int) (2 * density));
        a.recycle();
        setWillNotDraw(false);
    }

    private int getTabWidth() {
        // Kept at least 1 so a layout with no children divides by one instead of zero.
        int count = Math.max(getChildCount(), 1);
        return getWidth() / count;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super.dispatchDraw keeps the bar above the tabs.
        super.dispatchDraw(canvas);
        int tabWidth = getTabWidth();
        int width = mIndicatorWidth > 0 ? Math.min(mIndicatorWidth, tabWidth) : tabWidth;
        // A narrower bar is centred in its tab: a width of 1080 with 3 tabs gives 360 per tab, and
        // a 120 px bar then starts 120 px past mTranslationX.
        float left = mTranslationX + (tabWidth - width) / 2f;
        canvas.drawRect(left, getHeight() - mIndicatorHeight, left + width, getHeight(), mPaint);
    }

    /**
     * 按页面位置和滑动比例移动指示条，如第 1 页滑过一半时指示条在第 1、2 个标签正中间
     */
    public void scroll(int position, float offset) {
        // With 360 px tabs, position 1 and offset 0.5 give a shift of 540 px.
        mTranslationX = getTabWidth() * (position + offset);
        invalidate();
    }
}
