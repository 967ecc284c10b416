/*
 * Measures the list tall enough for all its rows when the expandable attribute is true, which is
 * the default, so a scrolling parent does the scrolling; otherwise the list measures as a plain
 * ListView.
 */
package com.drarotor.fashion.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.drarotor.fashion.R;

/**
 * 放在 ScrollView 等可滚动容器中的 ListView：expandable 为 true（默认）时按全部行的高度展开，
 * 自身不再滚动
 */
public class MyListView extends ListView {

    private boolean mExpandable = true;

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyListViewStyle);
        mExpandable = a.getBoolean(R.styleable.MyListViewStyle_expandable, true);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mExpandable) {
            // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two;
            // this huge AT_MOST bound lets the list report the full height of its rows.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
