package com.synerel.sdk.vippms.control;

import android.content.Context;

import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;

/**
 * 功能作用：优惠券模块API摘要接口
 */
public interface IVipPMSFlow {

    /**
     * 进入优惠券列表逻辑入口
     */
    void enterPMS(Context context);

    /**
     * 购物车选取优惠券的逻辑入口
     */
    void enterSelectPMS(Context context);

    /**
     * 购物车，海淘商品，优惠券逻辑入口
     */
    void enterSelectHaitaoPMS(Context context, HaitaoGoodsInfo goodsInfo);

}
