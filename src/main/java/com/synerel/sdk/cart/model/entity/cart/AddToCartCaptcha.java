package com.synerel.sdk.cart.model.entity.cart;

/**
 * 加入购物车验证码。
 */
public class AddToCartCaptcha {
    /**
     * Base64编码的验证码图片
     */
    public String picString;
    /**
     * 验证码id，提交验证码时一并回传
     */
    public String uuid;
}
