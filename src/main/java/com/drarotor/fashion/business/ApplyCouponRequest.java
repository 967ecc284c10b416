/*
 * Sends a POST to the cart applycoupon endpoint and parses the reply as ApplyCouponResponse. It
 * extends BaseBusinessRequest and overrides none of the cache or body methods; accessToken is only
 * stored and returned.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 购物车使用/取消优惠券，body 为 {"remove":"0|1","coupon_code":code}。
 */
public class ApplyCouponRequest extends BaseBusinessRequest<ApplyCouponResponse> {

    /**
     * Used for both the URL and category, so the two stay in step.
     */
    private static final String URL_CATEGORY = "/shop/api/rest/checkout/carts/user?method=applycoupon";
    private String accessToken = "";

    public ApplyCouponRequest(Response.Listener<ApplyCouponResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, BASE_URL + URL_CATEGORY, listener, errorListener);
        responseName = ApplyCouponResponse.class.getName();
        category = URL_CATEGORY;
        requestType = 2;
        requestCode = 88;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
