/*
 * Request fields for adding a size to the cart, with the optional captcha and its uuid.
 */
package com.synerel.sdk.cart.model.request;

import android.text.TextUtils;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 加入购物车参数。
 */
public class AddToCartParam extends VipBaseSecretParam {
    public String sizeId;
    public String sizeNum;
    /**
     * 验证码及其id，需要验证码时才有值
     */
    public String captcha;
    public String uuid;
    public String warehouse;
    public String vipChannel;
    public String source;
    public String couponType;
    public String favourableId;
    public String brandCoupon;

    /**
     * 是否已带验证码
     */
    public boolean hasCaptcha() {
        // An empty string counts as no captcha, the same as null.
        return !TextUtils.isEmpty(captcha);
    }
}
