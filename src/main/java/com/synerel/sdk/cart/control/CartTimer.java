/*
 * Counts down the cart's remaining time on a CountDownTimer and, when it runs out, sends the
 * CART_TIMER_FINISH local broadcast. startTickTimer reads the remaining time from the controller
 * on each call, so it has to be called again after the cart changes. Both public methods are
 * synchronized on the instance, so a restart and a stop cannot interleave.
 */
package com.synerel.sdk.cart.control;

import android.content.Context;
import android.os.CountDownTimer;

import com.synerel.sdk.base.LocalBroadcasts;

/**
 * 购物车倒计时，到期发送{@link CartActionConstants#CART_TIMER_FINISH}广播。
 */
public class CartTimer {

    protected final CartController mController;

    protected CountDownTimer mCountDownTimer;

    protected CartTimer(CartController controller) {
        mController = controller;
    }

    public static CartTimer createInstance(CartController controller) {
        return new CartTimer(controller);
    }

    /**
     * 按购物车当前剩余时间重新开始计时；没有剩余时间则不计时。
     */
    public synchronized void startTickTimer(Context context) {
        // Cancelling first keeps at most one timer running per instance.
        stopCountDownTimer();
        long remaining = mController.getRemainingTime();
        if (remaining > 0) {
            // Ticks every second, but onTick does nothing, so only onFinish has an effect.
            mCountDownTimer = new CountDownTimer(remaining, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Cleared so that a later stopCountDownTimer does not cancel a timer that has
                    // already finished.
                    mCountDownTimer = null;
                    LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_TIMER_FINISH);
                }
            };
            mCountDownTimer.start();
        }
    }

    public synchronized void stopCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }
}
