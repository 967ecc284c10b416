/*
 * TextView that shows a countdown using CountDownTimer: start or startInTimeMillis cancels any
 * running timer, shows the starting text at once, then repaints every second and forwards each
 * tick and the finish to an optional TimerListener. stop cancels without touching the text or
 * notifying the listener.
 */
package com.synerel.sdk.cart.common.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时文本：按秒刷新剩余时间，结束时通知监听者。
 */
public class TimeTickerView extends TextView {

    /**
     * 计时监听
     */
    public interface TimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    /**
     * 显示格式：0为"分:秒"，1为"时:分:秒"
     */
    protected int mTickFormat = 0;

    protected CountDownTimer mCountDownTimer;

    protected TimerListener mTimerListener;

    public TimeTickerView(Context context) {
        super(context);
    }

    public TimeTickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTickFormat(int tickFormat) {
        mTickFormat = tickFormat;
    }

    public void setTimerListener(TimerListener listener) {
        mTimerListener = listener;
    }

    /**
     * 开始倒计时
     *
     * @param seconds 剩余秒数
     */
    public void start(long seconds) {
        startInTimeMillis(seconds * 1000);
    }

    /**
     * 开始倒计时，已在计时则重新开始
     *
     * @param millis 剩余毫秒数
     */
    public void startInTimeMillis(long millis) {
        stop();
        // Zero or negative shows 00:00 and starts nothing, so the listener's onFinish is not
        // called.
        if (millis <= 0) {
            setText(format(0));
            return;
        }
        setText(format(millis));
        mCountDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(format(millisUntilFinished));
                if (mTimerListener != null) {
                    mTimerListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Cleared before the listener runs, so onFinish may start a new countdown without
                // this field being wiped afterwards.
                mCountDownTimer = null;
                setText(format(0));
                if (mTimerListener != null) {
                    mTimerListener.onFinish();
                }
            }
        };
        mCountDownTimer.start();
    }

    /**
     * 停止倒计时，显示保持不变
     */
    public void stop() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    protected String format(long millis) {
        // Rounds up to whole seconds: 1500 ms shows 00:02, 1 ms shows 00:01, and 0 shows 00:00.
        long totalSeconds = (millis + 999) / 1000;
        long seconds = totalSeconds % 60;
        if (mTickFormat == 1) {
            long minutes = totalSeconds / 60 % 60;
            long hours = totalSeconds / 3600;
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        // Minutes are not wrapped here: 3725 s shows 62:05, whereas format 1 shows 01:02:05; any
        // value other than 1 uses this form.
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, seconds);
    }
}
