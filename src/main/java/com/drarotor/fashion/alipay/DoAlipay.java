/*
 * Starts an Alipay payment on a background thread and sends the raw result back through an Android
 * Handler. Callers get the one shared instance from getInstance and then call doAlipay with the
 * order string, their Handler and the Activity. The nested holder class creates that instance on
 * first use.
 */
package com.drarotor.fashion.alipay;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.drarotor.fashion.R;

public class DoAlipay {

    public static final int RQF_PAY = 1;
    public static final int RQF_LOGIN = 2;
    public static final String ALIPAY_SUCCESS = "9000";

    private DoAlipay() {
    }

    public static DoAlipay getInstance() {
        return Singleton.instance;
    }

    public void doAlipay(final String orderInfo, final Handler mHandler, final Activity context) {
        try {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // PayTask.pay blocks until Alipay answers; the raw result goes to the caller's
                    // handler as RQF_PAY (PayHelper reads it with Result).
                    String result = new PayTask(context).pay(orderInfo);
                    mHandler.sendMessage(mHandler.obtainMessage(RQF_PAY, result));
                }
            };

            // A separate thread is used because PayTask.pay blocks. doAlipay returns at once, so
            // the result arrives later, only as a Handler message.
            Thread payThread = new Thread(payRunnable);
            payThread.start();

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The holder is initialized the first time getInstance reads it. Class initialization runs
     * once, so every caller gets the same instance.
     */
    private static final class Singleton {

        public static final DoAlipay instance = new DoAlipay();
    }
}
