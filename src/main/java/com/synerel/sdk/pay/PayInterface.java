package com.synerel.sdk.pay;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.synerel.sdk.pay.control.ExecutePayCallback;
import com.synerel.sdk.pay.control.PayTypeListViewHolder;
import com.synerel.sdk.pay.control.SelectPayTypeCallback;
import com.synerel.sdk.pay.model.entity.ExecutePayModel;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.pay.model.entity.SelectedPayTypeInfo;

/**
 * pay暴露给外部的功能
 */
public interface PayInterface {

    /**
     * 在containerId中生成支付方式列表
     */
    PayTypeListViewHolder generatePayTypeView(FragmentManager fm, int containerId, OrderModelForPay orderModelForPay);

    /**
     * 按当前选择的支付方式执行支付
     */
    void executePay(Context context, ExecutePayModel param, ExecutePayCallback callback);

    /**
     * 上次使用的支付方式，没有时返回null
     */
    SelectedPayTypeInfo getLastSelectedPayType(Context context);

    /**
     * 进入选择支付方式页面（0元单直接回调）
     */
    void enterSelectPayType(Context context, OrderModelForPay orderModelForPay, SelectPayTypeCallback callback);
}
