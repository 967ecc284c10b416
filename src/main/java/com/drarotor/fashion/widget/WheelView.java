/*
 * Draws a vertical picker by building an off-window LinearLayout of adapter views around the
 * current item and painting it shifted by a pixel offset, with two divider lines framing the
 * centre row. Touch moves feed doScroll, which folds whole rows of offset into a new current item.
 * On release, justify starts a Scroller, and mJustifyRunnable replays its deltas through doScroll
 * every 10 ms until the row lines up. mCurrentItem, mScrollingOffset and mFirstItem are shared by
 * drawing, scrolling and adapter updates; adapter changes clamp the current item and zero the
 * offset.
 */
package com.drarotor.fashion.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.drarotor.fashion.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 竖向滚轮选择器：一次显示 visibleItems 行，中间一行为当前项。上下拖动滚动，松手后对齐到最近的一行。
 * 当前项变化时通知 OnWheelChangedListener，开始和结束滚动时通知 OnWheelScrollListener
 */
public class WheelView extends View {

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    public interface OnWheelScrollListener {
        void onScrollingStarted(WheelView wheel);

        void onScrollingFinished(WheelView wheel);
    }

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /**
     * With the defaults the view asks for 5 rows of 40dp, so 200dp, when no row can be measured.
     */
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

    private WheelViewAdapter mViewAdapter;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    private int mCurrentItem = 0;
    /**
     * 0 means not yet measured; getItemHeight fills it in and keeps it once it is non-zero.
     */
    private int mItemHeight = 0;

    /**
     * 当前项相对于中间位置的偏移（像素），向上拖为负
     */
    private int mScrollingOffset;
    /**
     * Guards the listeners so start and finish fire once per drag-and-snap, not once per move
     * event.
     */
    private boolean mScrolling;
    /**
     * Lets each move event scroll by the distance since the last consumed event.
     */
    private float mLastTouchY;

    /**
     * 不挂在窗口上的布局，用来测量和绘制可见的各行
     */
    private LinearLayout mItemsLayout;
    /**
     * Adapter index of the first row in mItemsLayout; it can be negative near the top.
     */
    private int mFirstItem;

    private final Scroller mScroller;
    private final Handler mHandler = new Handler();
    /**
     * Last Scroller Y already passed to doScroll, so each tick applies only the increment.
     */
    private int mLastScrollY;

    private final Paint mLinePaint = new Paint();
    private final List<OnWheelChangedListener> mChangingListeners = new LinkedList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> mScrollingListeners = new LinkedList<OnWheelScrollListener>();

    /**
     * Any data change drops the built rows, clamps the selection and redraws.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel();
        }

        @Override
        public void onInvalidated() {
            invalidateWheel();
        }
    };

    private final Runnable mJustifyRunnable = new Runnable() {
        @Override
        public void run() {
            // Turns false once the 200 ms snap set up in justify has run out.
            if (mScroller.computeScrollOffset()) {
                int currY = mScroller.getCurrY();
                doScroll(currY - mLastScrollY);
                mLastScrollY = currY;
                mHandler.postDelayed(this, 10);
            } else {
                // Clears any leftover pixel offset so the row sits exactly between the lines, then
                // reports the end of scrolling.
                mScrollingOffset = 0;
                invalidate();
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mLinePaint.setColor(0xffc8c8c8);
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // Detaches from the old adapter so its later changes no longer redraw this wheel.
        if (mViewAdapter != null) {
            mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mViewAdapter = viewAdapter;
        if (mViewAdapter != null) {
            mViewAdapter.registerDataSetObserver(mDataObserver);
        }
        invalidateWheel();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * 选中某一项（超出范围时忽略），选中项变化时通知 OnWheelChangedListener
     */
    public void setCurrentItem(int index) {
        // Out-of-range or empty cases return silently and notify no one.
        if (mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
            return;
        }
        if (index < 0 || index >= mViewAdapter.getItemsCount()) {
            return;
        }
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            // doScroll relies on this reset and then writes back the residual offset itself.
            mScrollingOffset = 0;
            // Listeners run synchronously, in the order they were added, before the redraw is
            // requested.
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, mCurrentItem);
            }
            invalidate();
        }
    }

    private void invalidateWheel() {
        mItemsLayout = null;
        int count = mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
        // Keeps the selection inside the new data: current 7 with 5 items becomes 4; with 0 items
        // it becomes 0.
        if (mCurrentItem >= count) {
            mCurrentItem = Math.max(0, count - 1);
        }
        mScrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    private int getItemHeight() {
        if (mItemHeight == 0) {
            // Before the first layout the width is 0, so the screen width stands in for measuring.
            buildItems(getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels);
            if (mItemsLayout != null && mItemsLayout.getChildCount() > 0) {
                // Uses the first built row's measured height; once non-zero it stays cached.
                mItemHeight = mItemsLayout.getChildAt(0).getMeasuredHeight();
            }
            if (mItemHeight == 0) {
                mItemHeight = (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
            }
        }
        return mItemHeight;
    }

    /**
     * 生成当前项上下各 visibleItems/2+1 行的 View 并测量
     */
    private void buildItems(int width) {
        mItemsLayout = new LinearLayout(getContext());
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        if (mViewAdapter == null) {
            return;
        }
        int count = mViewAdapter.getItemsCount();
        // For 5 visible items half is 3, giving 7 rows from current-3 to current+3; the extra row
        // above and below fills partly revealed rows while dragging.
        int half = mVisibleItems / 2 + 1;
        mFirstItem = mCurrentItem - half;
        for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
            View view;
            if (i >= 0 && i < count) {
                view = mViewAdapter.getItem(i, null, mItemsLayout);
            } else {
                // Indexes outside the data get the adapter's empty item, so the current row keeps
                // its place near either end.
                view = mViewAdapter.getEmptyItem(null, mItemsLayout);
            }
            if (view == null) {
                // A blank placeholder keeps the row count, and with it the index arithmetic in
                // onDraw, intact.
                view = new View(getContext());
            }
            mItemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Exact width and unbounded height let each row report its natural height.
        mItemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int itemHeight = mItemHeight;
        // 各行统一为第一行的高度
        if (itemHeight == 0 && mItemsLayout.getChildCount() > 0) {
            itemHeight = mItemsLayout.getChildAt(0).getMeasuredHeight();
        }
        if (itemHeight > 0) {
            for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
                mItemsLayout.getChildAt(i).getLayoutParams().height = itemHeight;
            }
            mItemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        // The layout is never attached to a window, so it must be laid out by hand or its children
        // would draw with no size.
        mItemsLayout.layout(0, 0, width, mItemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // resolveSize lets an EXACTLY or AT_MOST parent spec override rows times row height.
        int height = resolveSize(getItemHeight() * mVisibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        // Rebuilt on every frame so the window of rows follows mCurrentItem as scrolling changes
        // it; this asks the adapter for every row each time.
        buildItems(getWidth());
        int centerTop = (getHeight() - itemHeight) / 2;
        // 当前项所在行画在正中间，整体再加上拖动偏移
        int top = centerTop - (mCurrentItem - mFirstItem) * itemHeight + mScrollingOffset;
        canvas.save();
        canvas.translate(0, top);
        mItemsLayout.draw(canvas);
        canvas.restore();

        // The two lines frame the centre row, whatever the drag offset.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, mLinePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
            // Events are still consumed when disabled or empty, so they do not pass to views
            // behind.
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchY = event.getY();
                // A finger landing stops any running snap where it is.
                mScroller.forceFinished(true);
                mHandler.removeCallbacks(mJustifyRunnable);
                if (getParent() != null) {
                    // Stops a scrolling parent from stealing the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The int cast drops fractions; because mLastTouchY moves only when distance is
                // non-zero, sub-pixel moves build up until they reach a whole pixel.
                int distance = (int) (event.getY() - mLastTouchY);
                if (distance != 0) {
                    startScrolling();
                    doScroll(distance);
                    mLastTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both release and cancel snap to the nearest row.
                justify();
                break;
        }
        return true;
    }

    private void startScrolling() {
        if (!mScrolling) {
            mScrolling = true;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (mScrolling) {
            mScrolling = false;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    /**
     * 拖动 delta 像素（向下为正），越过整行时切换当前项
     */
    private void doScroll(int delta) {
        int itemHeight = getItemHeight();
        int count = mViewAdapter.getItemsCount();
        mScrollingOffset += delta;
        // Integer division truncates toward zero: with rows of 40, current 5 and an offset of 90,
        // two rows are crossed, the target is 3 and 10 px remain.
        int itemsMoved = mScrollingOffset / itemHeight;
        int target = mCurrentItem - itemsMoved;
        // At the ends only the rows actually available are counted as moved, and the rest stays in
        // the offset.
        if (target < 0) {
            itemsMoved = mCurrentItem;
            target = 0;
        } else if (target >= count) {
            itemsMoved = mCurrentItem - (count - 1);
            target = count - 1;
        }
        int offset = mScrollingOffset - itemsMoved * itemHeight;
        // 首尾两项最多越过半行
        if (target == 0) {
            // With rows of 40 the first item can be pulled down at most 20 px.
            offset = Math.min(offset, itemHeight / 2);
        }
        if (target == count - 1) {
            offset = Math.max(offset, -itemHeight / 2);
        }
        if (target != mCurrentItem) {
            // setCurrentItem zeroes mScrollingOffset, so the residual is assigned only after it.
            setCurrentItem(target);
        }
        mScrollingOffset = offset;
        invalidate();
    }

    /**
     * 对齐到最近的一行
     */
    private void justify() {
        int itemHeight = getItemHeight();
        int offset = mScrollingOffset;
        int distance = -offset;
        // Rows of 40 and an offset of 25 go on to 40 (distance 15), which doScroll turns into the
        // previous item; an offset of 10 goes back by -10. A capped end offset of 20 is not over
        // half, so it always snaps back.
        if (Math.abs(offset) > itemHeight / 2) {
            distance = offset > 0 ? itemHeight - offset : -itemHeight - offset;
        }
        // Already aligned: no animation, just end the scroll.
        if (distance == 0) {
            mScrollingOffset = 0;
            invalidate();
            finishScrolling();
            return;
        }
        startScrolling();
        // startScroll begins at 0, so the consumed position restarts there too.
        mLastScrollY = 0;
        mScroller.startScroll(0, 0, 0, distance, 200);
        mHandler.post(mJustifyRunnable);
    }
}
