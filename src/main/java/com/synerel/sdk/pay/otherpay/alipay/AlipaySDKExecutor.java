/*
 * Runs an Alipay payment in stages. startWaitingActivity hands off to AliPayActivity, and execute
 * asks the pay controller for signed parameters and checks them. startPayTask then runs PayTask on
 * a worker thread and posts the result string back through mHandler to dispatchPayResult. Each
 * path ends in one of the OtherPayExecutor dispatch methods: success, canceled, failed, or the
 * common failure.
 */
package com.synerel.sdk.pay.otherpay.alipay;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.control.ExecutePayCallback;
import com.synerel.sdk.pay.model.entity.ExecutePayModel;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.model.response.AlipayResponse;
import com.synerel.sdk.pay.otherpay.OtherPayExecutor;
import com.synerel.sdk.pay.ui.activity.AliPayActivity;

/**
 * 支付宝SDK支付：先从服务器取支付参数，再交给支付宝PayTask，按返回的resultStatus分发结果
 */
public class AlipaySDKExecutor extends OtherPayExecutor {

    /**
     * Only these two statuses get their own branches; every other status string, including a
     * missing one, is treated as a failure.
     */
    protected static final String RESULT_SUCCESS = "9000";
    protected static final String RESULT_CANCEL = "6001";

    public AlipaySDKExecutor(Context context, PayTypeSelectModel selectModel, ExecutePayModel executePayParam, ExecutePayCallback executePayCallback) {
        super(context, selectModel, executePayParam, executePayCallback);
    }

    @Override
    public boolean startWaitingActivity() {
        // AliPayActivity binds itself and then calls execute.
        AliPayActivity.startMe(mContext);
        return true;
    }

    @Override
    public void execute() {
        // Precondition: the controller must deliver an AlipayResponse to onSuccess, because the
        // data is cast without a type check.
        PayCreator.getPayController().aliPay(mContext, mSelectModel, mExecutePayParam, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                AlipayResponse response = (AlipayResponse) data;
                // A reply that fails the config check never reaches PayTask; it fails with code -1
                // and the sign-error message.
                if (!AlipayUtil.checkAlipayConfigInfo(response)) {
                    dispatchOnFailed(-1, mContext.getString(R.string.pay_ali_pay_sign_error), false);
                } else {
                    startPayTask(buildOrderInfo(response));
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                dispatchOnFailed(status, false);
            }
        });
    }

    /**
     * 组装交给支付宝的订单串
     */
    protected String buildOrderInfo(AlipayResponse response) {
        // Subclasses override only this to change the order string format, as AlipayAppExecutor
        // does.
        return AlipayUtil.getAlipaySdkOrderInfo(response);
    }

    /**
     * PayTask需要Activity并且会阻塞，在子线程中调用，结果回到主线程再分发
     */
    protected void startPayTask(final String orderInfo) {
        // The waiting activity is the bound UI callback.
        final Activity activity = mCallbackForUI instanceof Activity ? (Activity) mCallbackForUI : null;
        // Without a bound Activity there is nothing to give PayTask, so the common failure is
        // dispatched at once and no thread starts.
        if (activity == null) {
            dispatchOnFailedCommon(false);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(activity).pay(orderInfo);
                // Dispatching closes the waiting activity, so it is done on the main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatchPayResult(result);
                    }
                });
            }
        }).start();
    }

    /**
     * 结果串形如 resultStatus={9000};memo={...};result={...}
     */
    protected void dispatchPayResult(String result) {
        // Example: for "resultStatus={6002};memo={};result={}" the status is "6002"; that is
        // neither success nor cancel, so it becomes code 6002 with the message from
        // getResultMessage.
        String status = getResultStatus(result);
        if (RESULT_SUCCESS.equals(status)) {
            dispatchSuccess();
        } else if (RESULT_CANCEL.equals(status)) {
            dispatchCanceled(false);
        } else {
            // A non-numeric or missing status keeps code -1; parseInt(null) also throws
            // NumberFormatException, which is caught here.
            int code = -1;
            try {
                code = Integer.parseInt(status);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dispatchOnFailed(code, mContext.getString(getResultMessage(status)), false);
        }
    }

    /**
     * Takes the text between the first "resultStatus={" and the next "}"; for example,
     * "resultStatus={9000};memo={}" gives "9000". Null input, a missing key or an unclosed brace
     * returns null.
     */
    protected static String getResultStatus(String result) {
        if (result == null) {
            return null;
        }
        String key = "resultStatus={";
        int start = result.indexOf(key);
        if (start < 0) {
            return null;
        }
        start += key.length();
        int end = result.indexOf('}', start);
        return end < 0 ? null : result.substring(start, end);
    }

    /**
     * Maps a status string to a message string resource; calling equals on the literal means a
     * null status does not throw and, like any unlisted code, gets the parse-error message.
     */
    protected static int getResultMessage(String status) {
        if ("4000".equals(status)) {
            return R.string.pay_ali_result_sysexception;
        } else if ("4001".equals(status)) {
            return R.string.pay_ali_result_format_error;
        } else if ("4003".equals(status)) {
            return R.string.pay_ali_result_account_error;
        } else if ("4004".equals(status)) {
            return R.string.pay_ali_result_account_unbind;
        } else if ("4005".equals(status)) {
            return R.string.pay_ali_result_bind_error;
        } else if ("4006".equals(status)) {
            return R.string.pay_ali_result_pay_fail;
        } else if ("4010".equals(status)) {
            return R.string.pay_ali_result_rebind;
        } else if ("6000".equals(status)) {
            return R.string.pay_ali_result_system_updating;
        } else if ("6002".equals(status)) {
            return R.string.pay_ali_result_network_err;
        } else if ("7001".equals(status)) {
            return R.string.pay_ali_result_web_pay_fail;
        }
        return R.string.pay_ali_result_parse_error;
    }
}
