/*
 * Always measures the grid against a near-unbounded AT_MOST height, so it reports the height of
 * all its rows and a scrolling parent does the scrolling.
 */
package com.drarotor.fashion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在列表头部或 ScrollView 中的 GridView：按全部行的高度展开，自身不再滚动
 */
public class OptimizedGridView extends GridView {

    public OptimizedGridView(Context context) {
        super(context);
    }

    public OptimizedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptimizedGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifted right by two so the size fits below the two mode bits of a MeasureSpec.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
