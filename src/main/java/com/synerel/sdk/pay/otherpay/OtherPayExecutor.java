/*
 * Base class for executors that start third-party payments. enterOtherPay picks a subclass from
 * selectPayType and stores it in a single static slot. It then either lets the executor start a
 * waiting activity or calls execute directly. Subclasses report the outcome through
 * dispatchSuccess, dispatchCanceled or dispatchOnFailed. Each of these marks the executor
 * dispatched, notifies the bound UI callback, clears the static slot, and posts the result to the
 * main thread 100 ms later, where ExecutePayCallback receives it.
 */
package com.synerel.sdk.pay.otherpay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.control.ExecutePayCallback;
import com.synerel.sdk.pay.model.entity.ExecutePayModel;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.otherpay.alipay.AlipayAppExecutor;
import com.synerel.sdk.pay.otherpay.alipay.AlipaySDKExecutor;
import com.synerel.sdk.pay.otherpay.bankcard.BankCardExecutor;
import com.synerel.sdk.pay.otherpay.wxpay.WeixinPayExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 无需cashier SDK即可调起第三方支付的逻辑，封装在此
 *
 */
public abstract class OtherPayExecutor {
    protected Context mContext;
    protected PayTypeSelectModel mSelectModel;
    protected ExecutePayModel mExecutePayParam;
    protected ExecutePayCallback mExecutePayCallback;
    protected CallbackForUI mCallbackForUI;

    /**
     * Only one executor is tracked at a time. Each enterOtherPay replaces it, each dispatch clears
     * it, and getCurrentOtherPayExecutor reads it.
     */
    private static OtherPayExecutor sOtherPayExecutor;
    /**
     * Set to true before a result message is posted, so isDispatched already reports true while
     * the message waits in the queue.
     */
    protected AtomicBoolean mDispatched;
    
    protected OtherPayExecutor(Context context, PayTypeSelectModel selectModel, ExecutePayModel executePayParam, ExecutePayCallback executePayCallback) {
        mDispatched = new AtomicBoolean(false);
        mContext = context;
        mSelectModel = selectModel;
        mExecutePayParam = executePayParam;
        mExecutePayCallback = executePayCallback;
    }
    
    /**
     * 进入支付
     *
     * @param selectModel 用户选择的支付方式
     */
    public static void enterOtherPay(Context context, PayTypeSelectModel selectModel, ExecutePayModel executePayParam, ExecutePayCallback executePayCallback) {
        OtherPayExecutor executor = null;
        
        // Any other code, such as the cash-on-delivery codes 2 and 3 or the unset -1, leaves
        // executor null. enterOtherPay then clears the static slot and nothing runs, so no
        // callback fires.
        switch (selectModel.selectPayType) {
            case 4: // 支付宝快捷
                executor = new AlipayAppExecutor(context, selectModel, executePayParam, executePayCallback);
                break;
            case 5: // 支付宝
                executor = new AlipaySDKExecutor(context, selectModel, executePayParam, executePayCallback);
                break;
            case 1: // 微信
                executor = new WeixinPayExecutor(context, selectModel, executePayParam, executePayCallback);
                break;
            case 9:
            case 10:
            case 7:
                executor = new BankCardExecutor(context, selectModel, executePayParam, executePayCallback);
                break;
            default:
                break;
        }
        
        enterOtherPay(executor);
    }
    
    public static void enterOtherPay(OtherPayExecutor executor) {
        sOtherPayExecutor = executor;
        // When startWaitingActivity returns true, execute is not called here; the executor is
        // still stored in the static slot.
        if (null != sOtherPayExecutor && !sOtherPayExecutor.startWaitingActivity()) {
            sOtherPayExecutor.execute();
        }
    }
    
    public abstract void execute();
    
    /**
     * @return true if waiting activity is starting.
     */
    public boolean startWaitingActivity() {
        // The default of false makes enterOtherPay call execute immediately.
        return false;
    };
    
    /**
     * 返回当前正在进行的其他支付的Executor
     */
    public static OtherPayExecutor getCurrentOtherPayExecutor() {
        return sOtherPayExecutor;
    }
    
    public void bindCallbackForUI(CallbackForUI callback) {
        mCallbackForUI = callback;
    }
    
    /**
     * 是否已经分发支付结果
     */
    public boolean isDispatched() {
        return mDispatched.get();
    }
    
    /**
     * 外部方法遇到异常情况，支付业务已被迫中断。强制支付结束
     */
    public void dispatchForClosedCycle() {
        // The guard stops a second result after one has already been dispatched; otherwise a
        // generic failure is reported with isGuarantor false.
        if (isDispatched()) return;
        
        dispatchOnFailedCommon(false);
    }
    
    /**
     * The UI callback runs on the caller's thread, before the result is posted. It and the static
     * slot are then cleared, so a later dispatch does not notify the UI again.
     */
    protected void _dispatchMessage(final Message msg) {
        if (mCallbackForUI != null) {
            mCallbackForUI.onPayExecutorCallback();
        }
        mCallbackForUI = null;
        sOtherPayExecutor = null;
        // Because the handler runs on the main looper, ExecutePayCallback is invoked on the main
        // thread about 100 ms later, whichever thread dispatched the result.
        mHandler.sendMessageDelayed(msg, 100L);
    }
    
    /**
     * These codes become msg.what. For cancel and failure, arg1 carries isGuarantor as 1 or 0 and
     * is read back as arg1 > 0.
     */
    protected final int MSG_FAILED = 0;
    protected final int MSG_SUCCESS = 1;
    protected final int MSG_CANCEL = 2;
    
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    if (mExecutePayCallback != null) {
                        mExecutePayCallback.onPaySuccess();
                    }
                    break;
                case MSG_CANCEL:
                    if (mExecutePayCallback != null) {
                        mExecutePayCallback.onUserCanceled(msg.arg1 > 0);
                    }
                    break;
                // Any unrecognized what value is also treated as a failure, and msg.obj is cast to
                // VipAPIStatus.
                case MSG_FAILED:
                default:
                    if (mExecutePayCallback != null) {
                        mExecutePayCallback.onPayFailed((VipAPIStatus) msg.obj, msg.arg1 > 0);
                    }
                    break;
            }
        }
    };
    
    public void dispatchSuccess() {
        mDispatched.set(true);
        _dispatchMessage(Message.obtain(mHandler, MSG_SUCCESS));
    }
    
    public void dispatchCanceled(boolean isGuarantor) {
        mDispatched.set(true);
        _dispatchMessage(Message.obtain(mHandler, MSG_CANCEL, isGuarantor ? 1 : 0, 0));
    }
    
    public void dispatchOnFailedCommon(boolean isGuarantor) {
        // Reports error code -1 with the generic failure text from mContext's resources, which
        // requires mContext to be non-null.
        dispatchOnFailed(-1, mContext.getString(R.string.pay_pay_fail_common_msg), isGuarantor);
    }
    
    /**
     * @param isGuarantor 是否是担保类支付，即弹窗确认
     */
    public void dispatchOnFailed(int errorCode, String errorMessage, boolean isGuarantor) {
        // Wraps the code and message in a VipAPIStatus and sends it through the status overload.
        dispatchOnFailed(new VipAPIStatus(errorCode, errorMessage), isGuarantor);
    }
    
    /**
     * @param isGuarantor 是否是担保类支付，即弹窗确认
     */
    public void dispatchOnFailed(VipAPIStatus status, boolean isGuarantor) {
        mDispatched.set(true);
        _dispatchMessage(Message.obtain(mHandler, MSG_FAILED, isGuarantor ? 1 : 0, 0, status));
    }
    
}
