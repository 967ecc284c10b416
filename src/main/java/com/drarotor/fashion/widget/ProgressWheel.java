/*
 * Draws a filled circle, a rim, a clockwise arc that grows from the top and optional centered
 * text, all styled from XML attributes. startDrawProgress resets the arc and posts mSpin on
 * mHandler. Each run adds mSpinSpeed degrees and reposts itself after mDelayMillis until the arc
 * reaches 360, then calls the listener once. Detaching from the window cancels the pending run.
 */
package com.drarotor.fashion.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.drarotor.fashion.R;

/**
 * 圆形进度动画：startDrawProgress 后进度条从 0 画满一圈（每 delayMillis 毫秒前进 spinSpeed 度），
 * 画满后通过 loadListener.mynotify 通知调用者
 */
public class ProgressWheel extends View {

    public interface loadListener {
        void mynotify();
    }

    private String mText;
    private int mTextColor;
    private float mTextSize;
    private int mBarColor;
    private int mRimColor;
    private float mRimWidth;
    private int mSpinSpeed;
    private int mDelayMillis;
    private int mCircleColor;
    private float mRadius;
    private float mBarWidth;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private final Handler mHandler = new Handler();

    private int mProgress = 0;
    private loadListener mListener;

    private final Runnable mSpin = new Runnable() {
        @Override
        public void run() {
            mProgress += mSpinSpeed;
            if (mProgress >= 360) {
                // Clamped so that a speed which does not divide 360, such as 7, still ends on a
                // full circle.
                mProgress = 360;
                invalidate();
                loadListener listener = mListener;
                // The listener is cleared before it is called, so it fires once per run, and a
                // call to startDrawProgress from inside mynotify keeps its new listener.
                mListener = null;
                if (listener != null) {
                    listener.mynotify();
                }
            } else {
                invalidate();
                // With the defaults of 10 degrees every 10 ms, the circle completes after 36 runs,
                // about 360 ms.
                mHandler.postDelayed(this, mDelayMillis);
            }
        }
    };

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
        mText = a.getString(R.styleable.ProgressWheel_progressWheeltext);
        mTextColor = a.getColor(R.styleable.ProgressWheel_progressWheeltextColor, 0xff000000);
        mTextSize = a.getDimension(R.styleable.ProgressWheel_progressWheeltextSize, 12 * density);
        mBarColor = a.getColor(R.styleable.ProgressWheel_progressWheelbarColor, 0xffc8a063);
        mRimColor = a.getColor(R.styleable.ProgressWheel_progressWheelrimColor, 0x44dddddd);
        mRimWidth = a.getDimension(R.styleable.ProgressWheel_progressWheelrimWidth, 2 * density);
        mSpinSpeed = a.getInt(R.styleable.ProgressWheel_progressWheelspinSpeed, 10);
        mDelayMillis = a.getInt(R.styleable.ProgressWheel_progressWheeldelayMillis, 10);
        mCircleColor = a.getColor(R.styleable.ProgressWheel_progressWheelcircleColor, 0x00000000);
        mRadius = a.getDimension(R.styleable.ProgressWheel_progressWheelradius, 0);
        mBarWidth = a.getDimension(R.styleable.ProgressWheel_progressWheelbarWidth, 2 * density);
        a.recycle();
        if (mSpinSpeed <= 0) {
            // A zero or negative speed would never reach 360, so it is raised to one degree per
            // step.
            mSpinSpeed = 1;
        }
    }

    /**
     * 从 0 开始画进度，画满一圈后调用 listener.mynotify()。调用者传入的 wheel 即本进度条
     */
    public void startDrawProgress(ProgressWheel wheel, loadListener listener) {
        // Removing any pending run first keeps a restart from running two loops that would advance
        // the arc twice as fast.
        mHandler.removeCallbacks(mSpin);
        mProgress = 0;
        mListener = listener;
        invalidate();
        mHandler.postDelayed(mSpin, mDelayMillis);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mSpin);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.max(mRimWidth, mBarWidth);
        // Half the stroke is kept inside the view so the ring is not clipped; a 100 by 80 view
        // with a 4 px stroke gives radius 38.
        float maxRadius = (Math.min(getWidth(), getHeight()) - stroke) / 2f;
        // A radius attribute of 0 or less means fit the view; a larger one is capped at the
        // fitting size.
        float radius = mRadius > 0 ? Math.min(mRadius, maxRadius) : maxRadius;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mCircleColor);
        canvas.drawCircle(cx, cy, radius, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRimWidth);
        mPaint.setColor(mRimColor);
        canvas.drawCircle(cx, cy, radius, mPaint);

        mPaint.setStrokeWidth(mBarWidth);
        mPaint.setColor(mBarColor);
        // -90 degrees is twelve o'clock, and the sweep runs clockwise by mProgress degrees.
        canvas.drawArc(mBounds, -90, mProgress, false, mPaint);

        if (mText != null) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mTextColor);
            mPaint.setTextSize(mTextSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // Shifting by half of ascent plus descent centers the text vertically on cy.
            canvas.drawText(mText, cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }
}
