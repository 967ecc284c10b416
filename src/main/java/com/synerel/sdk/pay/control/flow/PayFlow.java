/*
 * Default IPayFlow: the select step opens SelectPayTypeActivity. The WeChat, Alipay and bank card
 * entries are identical calls to OtherPayExecutor.enterOtherPay. The method name therefore has no
 * effect on which payment runs; only the arguments passed, chiefly the selection model, decide it.
 */
package com.synerel.sdk.pay.control.flow;

import android.content.Context;

import com.synerel.sdk.pay.control.ExecutePayCallback;
import com.synerel.sdk.pay.model.entity.ExecutePayModel;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.otherpay.OtherPayExecutor;
import com.synerel.sdk.pay.ui.activity.SelectPayTypeActivity;

/**
 * 支付流程的默认实现，第三方支付都交给OtherPayExecutor按支付方式分发
 */
public class PayFlow implements IPayFlow {

    @Override
    public void enterSelectPayType(Context context) {
        SelectPayTypeActivity.startMe(context);
    }

    @Override
    public void enterWeiXinPay(Context context, PayTypeSelectModel model, ExecutePayModel param, ExecutePayCallback callback) {
        OtherPayExecutor.enterOtherPay(context, model, param, callback);
    }

    @Override
    public void enterAlipay(Context context, PayTypeSelectModel model, ExecutePayModel param, ExecutePayCallback callback) {
        OtherPayExecutor.enterOtherPay(context, model, param, callback);
    }

    @Override
    public void enterBankCardPay(Context context, PayTypeSelectModel model, ExecutePayModel param, ExecutePayCallback callback) {
        OtherPayExecutor.enterOtherPay(context, model, param, callback);
    }
}
