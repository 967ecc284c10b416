/*
 * Runs the WeChat pay step of a checkout on top of the executor that OtherPayActivity binds.
 * initData registers a local receiver for two actions, then asks the pay controller to fetch
 * WeChat pay parameters. The parameters broadcast leads to onWeixinPayParams, which checks the
 * cached parameters and the WeChat client and then hands a PayReq to the WeChat SDK. The result
 * broadcast leads to onWeixinPayResult, which turns the result code into one dispatch on
 * mExecutor. Every handler and the back key first check isDispatched, and doOnDestroy unregisters
 * the receiver.
 */
package com.synerel.sdk.pay.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.common.PayConstants;
import com.synerel.sdk.pay.common.PayUtils;
import com.synerel.sdk.pay.model.entity.WeixinPayParamsCacheBean;
import com.synerel.sdk.pay.otherpay.ui.activity.OtherPayActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付等待页：取微信支付参数，调起微信，等待ACTION_WEIXIN_PAY广播带回的结果
 */
public class WeixinPayActivity extends OtherPayActivity {

    /**
     * Set in initData and unregistered and nulled in doOnDestroy.
     */
    protected BroadcastReceiver mReceiver;

    public static void startMe(Context context) {
        Intent it = new Intent(context, WeixinPayActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (PayConstants.ACTIONS.ACTION_GET_WEIXIN_PAY_PARAMS.equals(intent.getAction())) {
                    onWeixinPayParams();
                } else if (PayConstants.ACTIONS.ACTION_WEIXIN_PAY.equals(intent.getAction())) {
                    onWeixinPayResult(intent);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(PayConstants.ACTIONS.ACTION_GET_WEIXIN_PAY_PARAMS);
        filter.addAction(PayConstants.ACTIONS.ACTION_WEIXIN_PAY);
        // Registered before weixinPay is called below, so the parameters broadcast that the
        // request leads to already has a listener.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);

        // super binds the current executor and runs execute, which caches the orders to pay.
        super.initData(savedInstanceState);
        // A null executor means super bound nothing to pay, so no parameters are requested and the
        // page only waits.
        if (mExecutor != null) {
            PayCreator.getPayController().weixinPay(this);
        }
    }

    protected void onWeixinPayParams() {
        // Once an outcome has been dispatched, later or repeated broadcasts are ignored.
        if (mExecutor == null || mExecutor.isDispatched()) {
            return;
        }
        WeixinPayParamsCacheBean params = WeixinPayParamsCacheBean.getInstance();
        // A status of "-1" on the cached parameters is reported as a pay failure with the generic
        // message.
        if ("-1".equals(params.status)) {
            mExecutor.dispatchOnFailed(-1, getString(R.string.pay_wx_pay_fail_msg), false);
            return;
        }
        if (TextUtils.isEmpty(params.sign)) {
            mExecutor.dispatchOnFailed(-1, getString(R.string.pay_wx_pay_sign_error), false);
            return;
        }
        // The installed client is checked before any request is built, so a missing or too-old
        // client fails with its own message instead of a silent sendReq failure.
        int clientState = PayUtils.checkWeixinPayClientState(this);
        if (clientState == PayUtils.WEIXIN_CLIENT_UNEXIST) {
            mExecutor.dispatchOnFailed(-1, getString(R.string.pay_wx_pay_client_unexist_msg), false);
            return;
        }
        if (clientState == PayUtils.WEIXIN_CLIENT_UNSUPPORT) {
            mExecutor.dispatchOnFailed(-1, getString(R.string.pay_wx_pay_client_unsupport_msg), false);
            return;
        }

        IWXAPI api = WXAPIFactory.createWXAPI(this, PayConstants.APP_ID, false);
        api.registerApp(PayConstants.APP_ID);
        PayReq req = new PayReq();
        req.appId = params.appid;
        req.partnerId = params.partnerid;
        req.prepayId = params.prepayid;
        req.nonceStr = params.noncestr;
        req.timeStamp = params.timestamp;
        req.packageValue = params.packageValue;
        req.sign = params.sign;
        // False means the request never reached WeChat; on true the page keeps waiting for
        // ACTION_WEIXIN_PAY.
        if (!api.sendReq(req)) {
            mExecutor.dispatchOnFailed(-1, getString(R.string.pay_wx_pay_fail_msg), false);
        }
    }

    /**
     * 结果码见PayConstants.PAY_RESULT_SUCCESS / PAY_RESULT_FAIL / PAY_RESULT_CANCEL
     */
    protected void onWeixinPayResult(Intent intent) {
        if (mExecutor == null || mExecutor.isDispatched()) {
            return;
        }
        // A missing code extra defaults to PAY_RESULT_FAIL, so an intent with no code counts as a
        // failure, and an empty message falls back to the generic text.
        int code = intent.getIntExtra(PayConstants.PAY_RESULT_CODE, PayConstants.PAY_RESULT_FAIL);
        if (code == PayConstants.PAY_RESULT_SUCCESS) {
            mExecutor.dispatchSuccess();
        } else if (code == PayConstants.PAY_RESULT_CANCEL) {
            mExecutor.dispatchCanceled(false);
        } else {
            String msg = intent.getStringExtra(PayConstants.PAY_RESULT_MSG);
            mExecutor.dispatchOnFailed(-1, TextUtils.isEmpty(msg) ? getString(R.string.pay_wx_pay_fail_msg) : msg, false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back counts as a cancel only while nothing has been dispatched; after a result it just
        // closes.
        if (mExecutor != null && !mExecutor.isDispatched()) {
            mExecutor.dispatchCanceled(false);
        }
        super.onBackPressed();
    }

    @Override
    protected void doOnDestroy() {
        super.doOnDestroy();
        // Nulling the field keeps a second doOnDestroy call from unregistering twice.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
