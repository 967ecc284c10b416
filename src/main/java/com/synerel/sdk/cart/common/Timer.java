/*
 * Counts down seconds against elapsedRealtime, which ignores wall-clock changes.
 */
package com.synerel.sdk.cart.common;

import android.os.SystemClock;

/**
 * 沙漏计时：记下设定的剩余秒数及设定时刻，取值时扣除已经过去的秒数。
 */
public class Timer {

    /**
     * 设定的剩余秒数
     */
    protected long mHourglass;

    /**
     * 设定时的开机时间(毫秒)
     */
    protected long mSetTime;

    /**
     * @param hourglass 剩余秒数
     */
    public void setHourglass(long hourglass) {
        mHourglass = hourglass;
        mSetTime = SystemClock.elapsedRealtime();
    }

    /**
     * @return 当前剩余秒数，不小于0
     */
    public long getHourglass() {
        // Only whole elapsed seconds are deducted: set 90, then after 30.5 s this gives 60; past
        // the end it returns 0.
        long remaining = mHourglass - (SystemClock.elapsedRealtime() - mSetTime) / 1000;
        return remaining > 0 ? remaining : 0;
    }
}
