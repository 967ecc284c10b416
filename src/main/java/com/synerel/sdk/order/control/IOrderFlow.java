package com.synerel.sdk.order.control;

import android.content.Context;

/**
 * 跳转
 * 
 */
public interface IOrderFlow {
    /**
     * 跳转到支付界面
     */
    public void enterOrderPay(Context context);

    /**
     * 跳转到订单列表
     */
    public void enterOrderAllList(Context context);

    /**
     * 跳转到待支付订单列表
     */
    public void enterOrderUnPaidList(Context context);

    /**
     * 跳转到待副地订单列表
     */
    public void enterOrderUnReceiveList(Context context);

    /**
     * 跳转到订单详情
     */
    public void enterOrderUnPaidDetail(Context context);

    /**
     * 跳转到订单详情
     */
    public void enterOrderUnReceiveDetail(Context context);

    /**
     * 跳转到订单详情
     */
    public void enterOrderCommonDetail(Context context);

    /**
     * 跳转到支付结果
     */
    public void enterPayCancelResult(Context context);

    /**
     * 跳转到支付结果
     */
    public void enterPayFailedResult(Context context);

    /**
     * 跳转到购物车
     */
    public void enterCart(Context context);
}
