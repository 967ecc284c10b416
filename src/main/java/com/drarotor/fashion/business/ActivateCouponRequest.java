/*
 * Volley POST request that activates a coupon code. Where the request comes from picks one of
 * three coupon URLs. The constructor fills the inherited fields: response class name, category
 * path, request type 2 and request code 105. The request is never cached, and accessToken is only
 * stored and returned.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

public class ActivateCouponRequest extends BusinessRequestBean<ActivateCouponResponse> {

    private String accessToken = "";

    public ActivateCouponRequest(boolean isFromPersonalCenter,
            boolean isFastCart,
            Response.Listener<ActivateCouponResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.POST, getReqUrl(isFromPersonalCenter, isFastCart), listener, errorListener);
        responseName = ActivateCouponResponse.class.getName();
        category = "/shop/api/rest/coupons";
        requestType = 2;
        requestCode = 105;
    }

    public ActivateCouponRequest(Response.Listener<ActivateCouponResponse> listener, Response.ErrorListener errorListener) {
        // Defaults to the personal-centre URL, which has no cart suffix.
        this(true, false, listener, errorListener);
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public String getRequestString() {
        return null;
    }

    /**
     * Example: isFromPersonalCenter false with isFastCart true gives BASE_URL +
     * "/shop/api/rest/coupons/fastcart". When isFromPersonalCenter is true, isFastCart is ignored
     * and no suffix is added.
     */
    private static String getReqUrl(boolean isFromPersonalCenter, boolean isFastCart) {
        String cart = "";

        if (!isFromPersonalCenter) {
            cart = (isFastCart ? "/fastcart" : "/cart");
        }
        return BASE_URL + "/shop/api/rest/coupons" + cart;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
