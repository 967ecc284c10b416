/*
 * Paints a pinned group header over an ExpandableListView. The list registers itself as its own
 * scroll listener. On each scroll or layout pass it maps the first visible row to a group and
 * child, asks the adapter for the header state, and lets the adapter fill the header. It then
 * positions the header, and dispatchDraw paints it over the rows when mHeaderVisible is set. The
 * header is measured and laid out here without being added as a child. Only adapters implementing
 * PinnedExpandableListViewAdapter get a header. A later setOnScrollListener call replaces this
 * view as the scroll listener, and the header then stops following scrolls.
 */
package com.drarotor.fashion.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 组标题吸顶的 ExpandableListView：列表顶部始终显示当前所在组的标题（setPinnedHeaderView），
 * 滚到下一组时被下一组的标题推上去。标题的内容和状态由实现 PinnedExpandableListViewAdapter 的适配器决定
 */
public class CustomExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface PinnedExpandableListViewAdapter {
        /** 不显示吸顶标题 */
        int PINNED_HEADER_GONE = 0;
        /** 显示吸顶标题 */
        int PINNED_HEADER_VISIBLE = 1;
        /** 吸顶标题被下一组推上 */
        int PINNED_HEADER_PUSHED_UP = 2;

        /**
         * @param childPosition 组标题本身时为 -1
         */
        int getPinnedHeaderState(int groupPosition, int childPosition);

        /**
         * 把组 groupPosition 的内容填到吸顶标题上
         */
        void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha);
    }

    private View mHeaderView;
    private boolean mHeaderVisible;
    private int mHeaderWidth;
    private int mHeaderHeight;
    private PinnedExpandableListViewAdapter mPinnedAdapter;

    public CustomExpandableListView(Context context) {
        this(context, null);
    }

    public CustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            // Setting a header turns the fading edge off. Setting null afterwards does not turn it
            // back on.
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter leaves mPinnedAdapter null, and configureHeaderView then keeps the
        // header hidden.
        mPinnedAdapter = adapter instanceof PinnedExpandableListViewAdapter
                ? (PinnedExpandableListViewAdapter) adapter : null;
    }

    /**
     * 展开全部组
     */
    public void expandAll() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandGroup(i);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is measured with the list's own specs, so it can be as wide as the list.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
            // Layout re-runs configureHeaderView, so the header matches the first visible row even
            // when no scroll event has fired.
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    private void configureHeaderView(int position) {
        if (mHeaderView == null || mPinnedAdapter == null || getExpandableListAdapter() == null
                || getExpandableListAdapter().getGroupCount() == 0) {
            mHeaderVisible = false;
            return;
        }
        // Converts the flat position into a packed group and child. A group row gives child -1,
        // which the adapter contract expects.
        long packed = getExpandableListPosition(position);
        int groupPos = getPackedPositionGroup(packed);
        int childPos = getPackedPositionChild(packed);
        // A negative group means the first visible position belongs to no group, so nothing is
        // pinned.
        if (groupPos < 0) {
            mHeaderVisible = false;
            return;
        }
        int state = mPinnedAdapter.getPinnedHeaderState(groupPos, childPos);
        switch (state) {
            case PinnedExpandableListViewAdapter.PINNED_HEADER_GONE:
                mHeaderVisible = false;
                break;
            case PinnedExpandableListViewAdapter.PINNED_HEADER_VISIBLE:
                mPinnedAdapter.configurePinnedHeader(mHeaderView, groupPos, childPos, 255);
                // The header is laid out again only when an earlier push-up left it shifted.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
                }
                mHeaderVisible = true;
                break;
            case PinnedExpandableListViewAdapter.PINNED_HEADER_PUSHED_UP:
                // In the pushed-up state, the first visible row's bottom edge pushes the header
                // up. Height 40 and bottom 30 give y = -10 and alpha = 255 * 30 / 40 = 191.
                View firstView = getChildAt(0);
                // With no first child, the bottom falls back to mHeaderHeight, which keeps y at 0.
                int bottom = firstView != null ? firstView.getBottom() : mHeaderHeight;
                int y = bottom < mHeaderHeight ? bottom - mHeaderHeight : 0;
                // A zero header height would divide by zero, so full opacity is used instead.
                int alpha = mHeaderHeight == 0 ? 255 : 255 * (mHeaderHeight + y) / mHeaderHeight;
                mPinnedAdapter.configurePinnedHeader(mHeaderView, groupPos, childPos, alpha);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
                }
                mHeaderVisible = true;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible) {
            // The header is drawn after the rows so it covers them.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        configureHeaderView(firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
