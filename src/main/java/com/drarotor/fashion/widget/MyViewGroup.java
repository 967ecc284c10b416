/*
 * Builds one child per adapter item and flows the children left to right, wrapping to a new line
 * when the next child would pass the inner width. onMeasure and onLayout walk the children with
 * the same wrapping rule, so measured size and placement agree, and a positive max line count
 * stops both after that many lines. setAdapter and notifyDataSetChanged recreate the children,
 * while refreshChildren rebinds the existing ones.
 */
package com.drarotor.fashion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 自动换行的容器：子 View 从左到右排列，放不下时换到下一行，子 View 之间留 VIEW_MARGIN 像素。
 * 子 View 由 setAdapter 传入的适配器生成
 */
public class MyViewGroup extends ViewGroup {

    /**
     * Gap in pixels, used both between children on a line and between lines.
     */
    protected int VIEW_MARGIN = 2;

    /**
     * 最多显示的行数，0 表示不限；超出的子 View 不显示
     */
    private int mMaxLineCount = 0;

    private ListAdapter mAdapter;

    public MyViewGroup(Context context) {
        super(context);
    }

    public MyViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmMaxLineCount(int maxLineCount) {
        mMaxLineCount = maxLineCount;
        // requestLayout reruns onMeasure and onLayout so the new line limit takes effect.
        requestLayout();
    }

    /**
     * 按适配器重新生成全部子 View
     */
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        notifyDataSetChanged();
    }

    /**
     * 适配器的数据条数变化后调用：重新生成全部子 View
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            addView(mAdapter.getView(i, null, this));
        }
    }

    /**
     * 内容或选中状态变化时调用：用适配器刷新已有的子 View；数据条数变了则重新生成全部子 View
     */
    public void refreshChildren() {
        if (mAdapter == null) {
            return;
        }
        if (getChildCount() != mAdapter.getCount()) {
            notifyDataSetChanged();
            return;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // The returned view is not added, so the adapter must update the passed child in place
            // for the change to show.
            mAdapter.getView(i, getChildAt(i), this);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit to wrap against, so all children go on one
        // line.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int maxWidth = widthSize - getPaddingLeft() - getPaddingRight();

        int x = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int usedWidth = 0;
        int line = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // 子 View 按自身内容量宽度，不被撑满一行
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // The x > 0 test keeps a child wider than the line alone on its own line instead of
            // wrapping it again. Example with maxWidth 100 and children 40 wide: x goes 0, 42, 84,
            // and the third child would need 124, so it wraps.
            if (!unbounded && x > 0 && x + cw > maxWidth) {
                if (mMaxLineCount > 0 && line >= mMaxLineCount) {
                    // Children after the last allowed line are not measured and the loop stops;
                    // onLayout hides them.
                    break;
                }
                line++;
                totalHeight += lineHeight + VIEW_MARGIN;
                x = 0;
                lineHeight = 0;
            }
            x += cw + VIEW_MARGIN;
            // The trailing margin is subtracted so the widest line counts only the gaps between
            // children, e.g. 40 + 2 + 40 = 82 for two children.
            usedWidth = Math.max(usedWidth, x - VIEW_MARGIN);
            lineHeight = Math.max(lineHeight, ch);
        }
        // Adds the height of the last line, which the wrap branch never adds.
        totalHeight += lineHeight;

        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int line = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + cw > maxRight) {
                if (mMaxLineCount > 0 && line >= mMaxLineCount) {
                    // 超出最多行数的子 View 不显示
                    child.layout(0, 0, 0, 0);
                    // Pushing x past the right edge makes every later child take this branch too,
                    // so all of them are hidden rather than squeezed onto the last line.
                    x = maxRight + 1;
                    continue;
                }
                line++;
                x = getPaddingLeft();
                y += lineHeight + VIEW_MARGIN;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + VIEW_MARGIN;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
