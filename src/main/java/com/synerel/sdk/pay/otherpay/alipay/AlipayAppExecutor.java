/*
 * Variant of AlipaySDKExecutor that fails at once with code -1 and a not-found message when
 * AlipayUtil reports no Alipay client. Otherwise it runs the parent's fetch-and-pay flow, but
 * builds the order string with getAppOrderInfo instead of getAlipaySdkOrderInfo.
 */
package com.synerel.sdk.pay.otherpay.alipay;

import android.content.Context;

import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.control.ExecutePayCallback;
import com.synerel.sdk.pay.model.entity.ExecutePayModel;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.model.response.AlipayResponse;

/**
 * 支付宝快捷（客户端）支付：需要手机上装有支付宝客户端，订单串按客户端格式组装
 */
public class AlipayAppExecutor extends AlipaySDKExecutor {

    public AlipayAppExecutor(Context context, PayTypeSelectModel selectModel, ExecutePayModel executePayParam, ExecutePayCallback executePayCallback) {
        super(context, selectModel, executePayParam, executePayCallback);
    }

    @Override
    public void execute() {
        if (AlipayUtil.checkAliPayClientState(mContext) == AlipayUtil.ALIPAY_KEY_NONE) {
            dispatchOnFailed(-1, mContext.getString(R.string.pay_ali_pay_no_find_zhifubao), false);
        } else {
            super.execute();
        }
    }

    /**
     * The parent calls this from its server callback, so this override changes only the string
     * passed to PayTask.
     */
    @Override
    protected String buildOrderInfo(AlipayResponse response) {
        return AlipayUtil.getAppOrderInfo(response);
    }
}
