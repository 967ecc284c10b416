package com.synerel.sdk.pay.control;

import com.synerel.sdk.pay.model.entity.SelectedPayTypeInfo;

/**
 * 选择支付方式页面的结果回调
 */
public interface SelectPayTypeCallback {

    /**
     * 用户选择了支付方式
     */
    public void onPayTypeSelected(SelectedPayTypeInfo model);

    /**
     * 用户未选择支付方式就退出
     */
    public void onUserCanceled();
}
