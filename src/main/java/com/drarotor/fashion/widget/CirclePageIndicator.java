/*
 * Draws one circle per ViewPager page along a row or column, with a filled circle marking the
 * current page. setViewPager registers the view as the pager's page-change listener and reads the
 * current item. The scroll and select callbacks then update mCurrentPage, mSnapPage and
 * mPageOffset and invalidate. onDraw places every circle three radii apart from those values.
 * Colours, radius, stroke, orientation, centering and snap mode come from XML attributes with
 * density-based defaults, and onMeasure sizes the view from the page count.
 */
package com.drarotor.fashion.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.drarotor.fashion.R;

/**
 * ViewPager 的圆点指示器：每页一个空心圆，当前页为实心圆。绑定后成为 ViewPager 的页面监听者
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mRadius;
    private int mOrientation;
    private boolean mCentered;
    /**
     * When true, the filled circle jumps to a page on selection instead of sliding with the scroll
     * offset.
     */
    private boolean mSnap;

    private ViewPager mViewPager;
    private int mCurrentPage;
    /**
     * This is the page last selected. It only changes in snap mode, and only snap mode draws from
     * it.
     */
    private int mSnapPage;
    /**
     * Holds the fraction of the way from mCurrentPage toward the next page, as reported by
     * onPageScrolled.
     */
    private float mPageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator);
        mCentered = a.getBoolean(R.styleable.CirclePageIndicator_centered, true);
        mOrientation = a.getInt(R.styleable.CirclePageIndicator_android_orientation, LinearLayout.HORIZONTAL);
        mPaintPage.setStyle(Paint.Style.FILL);
        mPaintPage.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor, 0x00000000));
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor, 0xffdddddd));
        // The stroke width defaults to one density unit. A zero width makes onDraw skip the
        // outlines.
        mPaintStroke.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth, density));
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor, 0xffc8a063));
        // The radius defaults to 3 density units.
        mRadius = a.getDimension(R.styleable.CirclePageIndicator_Radius, 3 * density);
        mSnap = a.getBoolean(R.styleable.CirclePageIndicator_snap, false);
        Drawable background = a.getDrawable(R.styleable.CirclePageIndicator_android_background);
        if (background != null) {
            setBackgroundDrawable(background);
        }
        a.recycle();
    }

    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing. A different pager takes over the listener
        // after the old pager's listener is cleared.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(null);
        }
        mViewPager = view;
        mViewPager.setOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        mSnapPage = mCurrentPage;
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        if (mViewPager == null) {
            return 0;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Clamps the page after the adapter shrinks, so the fill circle stays on a drawn slot.
        if (mCurrentPage >= count) {
            mCurrentPage = count - 1;
        }
        boolean horizontal = mOrientation == LinearLayout.HORIZONTAL;
        int longSize = horizontal ? getWidth() : getHeight();
        int longPaddingBefore = horizontal ? getPaddingLeft() : getPaddingTop();
        int longPaddingAfter = horizontal ? getPaddingRight() : getPaddingBottom();
        int shortPaddingBefore = horizontal ? getPaddingTop() : getPaddingLeft();

        // Each slot spans three radii: a circle two radii wide plus a gap of one radius.
        float threeRadius = mRadius * 3;
        float shortOffset = shortPaddingBefore + mRadius;
        float longOffset = longPaddingBefore + mRadius;
        // Centering shifts the row so that the count * 3r block sits in the middle of the padded
        // length. For example, width 300, no padding, 5 pages and r 6 give 6 + 150 - 45 = 111.
        if (mCentered) {
            longOffset += ((longSize - longPaddingBefore - longPaddingAfter) / 2.0f) - ((count * threeRadius) / 2.0f);
        }

        // The page fill shrinks by half the stroke width so it ends at the inner edge of the
        // outline drawn at mRadius. For example, r 6 and stroke 2 give a fill radius of 5.
        float pageFillRadius = mRadius;
        if (mPaintStroke.getStrokeWidth() > 0) {
            pageFillRadius -= mPaintStroke.getStrokeWidth() / 2.0f;
        }
        for (int i = 0; i < count; i++) {
            float drawLong = longOffset + (i * threeRadius);
            float dx = horizontal ? drawLong : shortOffset;
            float dy = horizontal ? shortOffset : drawLong;
            // The page fill is skipped when its colour is fully transparent, which is the default.
            if (mPaintPage.getAlpha() > 0) {
                canvas.drawCircle(dx, dy, pageFillRadius, mPaintPage);
            }
            // The outline is drawn only when the stroke width is positive, since only then does
            // pageFillRadius differ.
            if (pageFillRadius != mRadius) {
                canvas.drawCircle(dx, dy, mRadius, mPaintStroke);
            }
        }

        // Outside snap mode the fill slides with the scroll. Page 1 at offset 0.5 with r 6 puts it
        // 1.5 * 18 = 27 px past longOffset.
        float cx = (mSnap ? mSnapPage : mCurrentPage) * threeRadius;
        if (!mSnap) {
            cx += mPageOffset * threeRadius;
        }
        float dx = horizontal ? longOffset + cx : shortOffset;
        float dy = horizontal ? shortOffset : longOffset + cx;
        canvas.drawCircle(dx, dy, mRadius, mPaintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean horizontal = mOrientation == LinearLayout.HORIZONTAL;
        int count = getPageCount();
        // The long side holds count circles of 2r, count - 1 gaps of r, the padding, plus one
        // pixel for rounding. For example, 5 pages, r 6 and no padding give 60 + 24 + 1 = 85.
        int longSize = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + (count - 1) * mRadius + 1);
        int shortSize = (int) (2 * mRadius + getPaddingTop() + getPaddingBottom() + 1);
        if (horizontal) {
            setMeasuredDimension(resolveSize(longSize, widthMeasureSpec), resolveSize(shortSize, heightMeasureSpec));
        } else {
            setMeasuredDimension(resolveSize(shortSize, widthMeasureSpec), resolveSize(longSize, heightMeasureSpec));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Storing both position and offset lets onDraw interpolate the fill between two pages
        // while the pager is dragged.
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (mSnap) {
            mSnapPage = position;
        }
        mCurrentPage = position;
        // A settled page has no offset, so the fill snaps exactly onto its slot.
        mPageOffset = 0;
        invalidate();
    }
}
