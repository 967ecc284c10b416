/*
 * Sends a POST to follow a brand. The request is built with a URL ending at "/customers/", and
 * setUserId rewrites both category and the URL to the user's brands collection.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 关注品牌，body 为 {"brandId":id}。setUserId 需在发送前调用。
 */
public class BrandFollowRequest extends BaseBusinessRequest<BrandFollowResponse> {

    public BrandFollowRequest(Response.Listener<BrandFollowResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, BASE_URL + "/shop/api/rest/customers/", listener, errorListener);
        this.responseName = BrandFollowResponse.class.getName();
        this.category = "/shop/api/rest/customers/";
        this.requestType = 2;
    }

    public void setUserId(String uid) {
        this.category = "/shop/api/rest/customers/" + uid + "/brands";
        // For example, uid "7" gives "/shop/api/rest/customers/7/brands". category and the URL are
        // both replaced so they keep matching.
        setUrl(BASE_URL + this.category);
    }
}
