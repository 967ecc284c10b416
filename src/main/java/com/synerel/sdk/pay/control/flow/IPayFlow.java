package com.synerel.sdk.pay.control.flow;

import android.content.Context;

import com.synerel.sdk.pay.control.ExecutePayCallback;
import com.synerel.sdk.pay.model.entity.ExecutePayModel;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;

/**
 * 支付流程跳转
 */
public interface IPayFlow {

    /**
     * 进入选择支付方式页面
     */
    public void enterSelectPayType(Context context);

    /**
     * 进入微信支付
     */
    public void enterWeiXinPay(Context context, PayTypeSelectModel model, ExecutePayModel param, ExecutePayCallback callback);

    /**
     * 进入支付宝支付
     */
    public void enterAlipay(Context context, PayTypeSelectModel model, ExecutePayModel param, ExecutePayCallback callback);

    /**
     * 进入银行卡（微包）支付
     */
    public void enterBankCardPay(Context context, PayTypeSelectModel model, ExecutePayModel param, ExecutePayCallback callback);
}
