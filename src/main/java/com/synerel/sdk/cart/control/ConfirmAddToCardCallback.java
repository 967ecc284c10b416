package com.synerel.sdk.cart.control;

import com.synerel.sdk.api.VipAPIStatus;

/**
 * 输入验证码后加入购物车的结果回调
 */
public interface ConfirmAddToCardCallback {

    /**
     * 加入购物车成功
     *
     * @param result 接口返回数据
     */
    void onAddToCartSuccess(Object result);

    /**
     * 用户取消或确认失败，apiStatus可能为null
     */
    void onCanceled(VipAPIStatus apiStatus);
}
