package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取加入购物车验证码参数，只带用户凭证。
 */
public class GetAddToCartCaptchaParam extends VipBaseSecretParam {
}
