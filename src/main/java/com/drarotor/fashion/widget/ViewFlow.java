/*
 * Pages are placed side by side, with page i at x = i * width, and the view scrolls to
 * currentIndex * width to show one. Only pages within mSideBuffer of the current index exist as
 * children, and mFirstPosition maps child 0 to its adapter position; fillBuffer rebuilds that
 * window whenever the index changes. Drags scroll directly, a release picks a page by fling speed
 * or nearest position, snapToScreen animates there through mScroller, and computeScroll commits
 * the new index when the animation ends. An optional handler timer advances one page every three
 * seconds.
 */
package com.drarotor.fashion.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.drarotor.fashion.R;

/**
 * 横向翻页的广告位：每页占满整个宽度，手指左右滑动翻页，可以自动轮播（到最后一页后回到第一页）。
 * 只保留当前页前后各 sidebuffer 页的 View。翻到新的一页时通过 ViewSwitchListener 通知
 */
public class ViewFlow extends AdapterView<Adapter> {

    public interface ViewSwitchListener {
        /**
         * @param view     当前页的 View
         * @param position 当前页在适配器中的位置
         */
        void onSwitched(View view, int position);
    }

    /**
     * In pixels per second, because velocity is computed with units of 1000 ms.
     */
    private static final int SNAP_VELOCITY = 1000;
    private static final long AUTO_FLOW_INTERVAL = 3000;

    private Adapter mAdapter;
    private int mSideBuffer = 2;
    private int mCurrentAdapterIndex = 0;
    /**
     * 第一个子 View 对应的适配器位置
     */
    private int mFirstPosition = 0;

    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMaximumVelocity;
    private float mLastMotionX;
    private float mDownX;
    private boolean mDragging = false;
    /**
     * Target page of a running snap, or -1 when there is none; computeScroll commits it when the
     * scroller finishes.
     */
    private int mNextScreen = -1;

    private ViewSwitchListener mViewSwitchListener;
    private boolean mAutoFlow = false;
    private final Handler mHandler = new Handler();

    private final Runnable mAutoFlowRunnable = new Runnable() {
        @Override
        public void run() {
            int count = mAdapter == null ? 0 : mAdapter.getCount();
            // Skipped while dragging; the runnable still reposts itself, so the timer keeps going
            // until stopAutoFlowTimer. From the last page the modulo wraps back to 0.
            if (count > 1 && !mDragging) {
                snapToScreen((mCurrentAdapterIndex + 1) % count);
            }
            mHandler.postDelayed(this, AUTO_FLOW_INTERVAL);
        }
    };

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any adapter change drops all children and rebuilds the window.
            resetViews();
        }

        @Override
        public void onInvalidated() {
            resetViews();
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
        mSideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, 2);
        a.recycle();
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            // Unregistering keeps the old adapter's changes from resetting this view.
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        // A new adapter always starts on its first page.
        mCurrentAdapterIndex = 0;
        resetViews();
    }

    @Override
    public View getSelectedView() {
        int index = mCurrentAdapterIndex - mFirstPosition;
        return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
    }

    /**
     * 直接显示某一页（没有动画），并通知 ViewSwitchListener
     */
    @Override
    public void setSelection(int position) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        // Stopping the scroller and clearing mNextScreen keeps a running snap from later
        // overriding this page.
        mScroller.forceFinished(true);
        mNextScreen = -1;
        mCurrentAdapterIndex = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
        fillBuffer();
        // Before the first layout the width is 0; onLayout then scrolls to the current page.
        scrollTo(mCurrentAdapterIndex * getWidth(), 0);
        notifySwitched();
    }

    /**
     * 当前页前后各保留多少页的 View
     */
    public void setmSideBuffer(int buffer) {
        mSideBuffer = buffer;
        fillBuffer();
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        mViewSwitchListener = listener;
    }

    public void startAutoFlowTimer() {
        mAutoFlow = true;
        // Removing first avoids two pending runs, which would advance pages twice as often.
        mHandler.removeCallbacks(mAutoFlowRunnable);
        mHandler.postDelayed(mAutoFlowRunnable, AUTO_FLOW_INTERVAL);
    }

    public void stopAutoFlowTimer() {
        mAutoFlow = false;
        mHandler.removeCallbacks(mAutoFlowRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the timer but keeps mAutoFlow, so onAttachedToWindow restarts it.
        mHandler.removeCallbacks(mAutoFlowRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoFlow) {
            startAutoFlowTimer();
        }
    }

    private void resetViews() {
        // mFirstPosition is zeroed after the children are removed, so fillBuffer finds no old
        // views to reuse and asks the adapter for every page.
        removeAllViewsInLayout();
        mFirstPosition = 0;
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (mCurrentAdapterIndex >= count) {
            // Clamps the index when items were removed, e.g. index 6 with 4 items becomes 3.
            mCurrentAdapterIndex = Math.max(0, count - 1);
        }
        fillBuffer();
        requestLayout();
    }

    /**
     * 按当前页重建前后 sidebuffer 页的子 View，已有的 View 保留
     */
    private void fillBuffer() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (count == 0) {
            removeAllViewsInLayout();
            return;
        }
        // Example: current page 5 with buffer 2 and 6 items keeps positions 3 to 5.
        int first = Math.max(0, mCurrentAdapterIndex - mSideBuffer);
        int last = Math.min(count - 1, mCurrentAdapterIndex + mSideBuffer);

        SparseArray<View> old = new SparseArray<View>();
        for (int i = 0; i < getChildCount(); i++) {
            // Old children are keyed by their adapter position using the previous mFirstPosition,
            // which is updated only after the loop.
            old.put(mFirstPosition + i, getChildAt(i));
        }
        removeAllViewsInLayout();
        for (int position = first; position <= last; position++) {
            View child = old.get(position);
            if (child == null) {
                child = mAdapter.getView(position, null, this);
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // Passing true to addViewInLayout prevents a layout request for each child; a single
            // requestLayout follows the loop.
            addViewInLayout(child, -1, lp, true);
        }
        mFirstPosition = first;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each page gets exactly the view's width; height is measured unbounded unless the
            // parent fixes it.
            child.measure(childWidthSpec, heightMode == MeasureSpec.EXACTLY ? heightMeasureSpec
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize(maxHeight, heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            // A second pass gives every page the same final height, the tallest page's height as
            // resolved against the spec.
            int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(childWidthSpec, childHeightSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Positions come from adapter positions, not child indexes, so scrolling to index *
            // width shows that page wherever the window starts.
            int left = (mFirstPosition + i) * width;
            getChildAt(i).layout(left, 0, left + width, height);
        }
        // Skipped while animating or dragging so a relayout does not jump the page mid-gesture.
        if (mScroller.isFinished() && !mDragging) {
            scrollTo(mCurrentAdapterIndex * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mLastMotionX = mDownX;
                // A touch during a running snap is taken over at once so the user can grab the
                // moving page.
                mDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    mLastMotionX = ev.getX();
                    if (getParent() != null) {
                        // Stops parents such as a scroll view from taking the horizontal drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events are not consumed when there is nothing to page or before layout, since the page
        // math divides by the width.
        if (mAdapter == null || mAdapter.getCount() == 0 || getWidth() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mDownX = x;
                mLastMotionX = x;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
                    mDragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging) {
                    int deltaX = (int) (mLastMotionX - x);
                    mLastMotionX = x;
                    int maxScroll = (mAdapter.getCount() - 1) * getWidth();
                    // Clamped so a drag cannot scroll past the first or last page.
                    int target = Math.max(0, Math.min(getScrollX() + deltaX, maxScroll));
                    scrollTo(target, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocityX = (int) mVelocityTracker.getXVelocity();
                    // Positive velocity means the finger moved right, which goes to the previous
                    // page; faster than 1000 px/s in either direction moves one page when one
                    // exists that way.
                    if (velocityX > SNAP_VELOCITY && mCurrentAdapterIndex > 0) {
                        snapToScreen(mCurrentAdapterIndex - 1);
                    } else if (velocityX < -SNAP_VELOCITY && mCurrentAdapterIndex < mAdapter.getCount() - 1) {
                        snapToScreen(mCurrentAdapterIndex + 1);
                    } else {
                        // Otherwise rounds to the nearest page: width 720 and scrollX 1100 give
                        // (1100 + 360) / 720 = 2.
                        snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
                    }
                }
                mDragging = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (mAutoFlow) {
                    // Restarting the timer gives a full interval after the finger lifts before the
                    // next automatic page.
                    startAutoFlowTimer();
                }
                return true;
        }
        return true;
    }

    /**
     * 带动画滑到某一页，动画结束后成为当前页
     */
    private void snapToScreen(int whichScreen) {
        int count = mAdapter.getCount();
        whichScreen = Math.max(0, Math.min(whichScreen, count - 1));
        // Targets further than mSideBuffer pages away have no child views to scroll through, so
        // they jump without animation; with buffer 2, auto-flow from page 4 of 5 back to 0 takes
        // this path.
        if (Math.abs(whichScreen - mCurrentAdapterIndex) > mSideBuffer) {
            setSelection(whichScreen);
            return;
        }
        mNextScreen = whichScreen;
        int newX = whichScreen * getWidth();
        int delta = newX - getScrollX();
        // Duration is 2 ms per pixel, capped at 600 ms: 200 px takes 400 ms and a full 720 px page
        // takes 600 ms.
        mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 600));
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // Each frame redraws, which calls computeScroll again until the scroller finishes.
            postInvalidate();
        } else if (mNextScreen != -1) {
            int next = mNextScreen;
            mNextScreen = -1;
            // The index changes, the window refills and the listener runs only after the animation
            // ends, and only when the page actually changed.
            if (next != mCurrentAdapterIndex) {
                mCurrentAdapterIndex = next;
                fillBuffer();
                notifySwitched();
            }
        }
    }

    private void notifySwitched() {
        if (mViewSwitchListener != null) {
            mViewSwitchListener.onSwitched(getSelectedView(), mCurrentAdapterIndex);
        }
    }
}
