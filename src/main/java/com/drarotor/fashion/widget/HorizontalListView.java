/*
 * Lays out adapter items side by side and scrolls them using the view's own scroll offset. Each
 * adapter change, through setAdapter or the data observer, rebuilds all children at once with
 * getView, passing no view to reuse. onMeasure sizes the children, and onLayout places them left
 * to right with divider gaps and records mContentWidth. dispatchDraw paints the dividers into the
 * gaps. Touch events go both to the children and to a GestureDetector. Drags move the scroll
 * offset directly, flings drive the Scroller read back in computeScroll, and confirmed taps are
 * hit-tested against child bounds to fire item clicks. Scroll positions set through clamp stay
 * between 0 and mContentWidth minus the view width.
 */
package com.drarotor.fashion.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.drarotor.fashion.R;

/**
 * 横向排列的列表：各项按自身宽度从左到右排开，项与项之间可画分隔线（divider / dividerWidth），
 * 手指左右拖动或快速滑动来滚动，点击某项时回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private Drawable mDivider;
    private int mDividerWidth;
    /**
     * 全部项加分隔线的总宽度
     */
    private int mContentWidth;

    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;

    /**
     * Any data change or invalidation rebuilds the whole child list.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView);
        mDivider = a.getDrawable(R.styleable.HorizontalListView_android_divider);
        mDividerWidth = a.getDimensionPixelSize(R.styleable.HorizontalListView_dividerWidth, 0);
        if (mDivider != null && mDividerWidth == 0) {
            // Without dividerWidth, the drawable's intrinsic width is used. A drawable with no
            // positive intrinsic width leaves the width at 0, and no divider is drawn.
            mDividerWidth = mDivider.getIntrinsicWidth() > 0 ? mDivider.getIntrinsicWidth() : 0;
        }
        a.recycle();
        setWillNotDraw(false);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling so the finger takes over.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getParent() != null) {
                    // Keeps a parent from taking over the gesture once a drag is recognised here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is the finger's movement since the last event and is positive when the
                // finger moves left, so adding it scrolls the content left.
                scrollTo(clamp(getScrollX() + (int) distanceX), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward fling, which has a negative velocityX,
                // must increase scrollX. The fling is bounded to 0 through getMaxScroll.
                mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, getMaxScroll(), 0, 0);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The tap's x is converted to content coordinates by adding scrollX, because
                // children keep their unscrolled positions.
                int x = (int) e.getX() + getScrollX();
                int y = (int) e.getY();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                        // The child index equals the adapter position because reset adds one child
                        // per item, in order.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // A new adapter starts at the left edge.
        scrollTo(0, 0);
        reset();
    }

    private void reset() {
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                // Children without layout params get wrap-content width and match-parent height.
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                // Passing true suppresses a layout request for each child, and the single
                // requestLayout below covers them all.
                addViewInLayout(child, -1, lp, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            // Scrolls so the item's left edge meets the view's left edge, clamped so the content
            // never scrolls past its end.
            scrollTo(clamp(getChildAt(position).getLeft()), 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Positive fixed widths are measured exactly. Other widths are measured unconstrained,
            // so items keep their natural width.
            int childWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Children take the exact height only when this view's height is exact. Otherwise they
            // choose their own height.
            int childHeightSpec = heightMode == MeasureSpec.EXACTLY
                    ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        // The width always takes the parent's offered size, whatever the mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // Each item advances x by its width plus one divider gap.
            x += child.getMeasuredWidth() + mDividerWidth;
        }
        // The trailing gap is removed. Items 100 and 80 wide with divider 2 and no padding end at
        // x 184, so the content width is 182.
        mContentWidth = x - (getChildCount() > 0 ? mDividerWidth : 0) + getPaddingRight();
        // Re-clamping keeps a shrunken list or a wider view from leaving the content scrolled past
        // its end.
        scrollTo(clamp(getScrollX()), 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDivider != null && mDividerWidth > 0) {
            for (int i = 0; i < getChildCount() - 1; i++) {
                View child = getChildAt(i);
                // A divider sits in the gap after each item except the last.
                mDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + mDividerWidth, child.getBottom());
                mDivider.draw(canvas);
            }
        }
    }

    private int getMaxScroll() {
        // Returns zero when the content fits, which disables scrolling.
        return Math.max(0, mContentWidth - getWidth());
    }

    private int clamp(int x) {
        return Math.max(0, Math.min(x, getMaxScroll()));
    }

    @Override
    public void computeScroll() {
        // While the fling runs, each frame scrolls to the Scroller's position and schedules
        // another frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(clamp(mScroller.getCurrX()), 0);
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The detector sees every event even when a child consumed it, so drags that start on
        // clickable items still scroll.
        handled |= mGestureDetector.onTouchEvent(ev);
        return handled;
    }
}
