/*
 * Sends a DELETE to unfollow a brand, using the same pattern: it is built with a URL ending at
 * "/customers/", and setUserId completes the path with both ids. requestType is 1 here, while the
 * follow request uses 2.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 取消关注品牌。setUserId 把用户id和品牌id放进路径，需在发送前调用。
 */
public class BrandUnFollowRequest extends BaseBusinessRequest<BrandFollowResponse> {

    public BrandUnFollowRequest(Response.Listener<BrandFollowResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.DELETE, BASE_URL + "/shop/api/rest/customers/", listener, errorListener);
        this.responseName = BrandFollowResponse.class.getName();
        this.category = "/shop/api/rest/customers/";
        this.requestType = 1;
    }

    public void setUserId(String uid, String brandId) {
        // For example, uid "7" and brandId "15" give "/shop/api/rest/customers/7/brands/15".
        this.category = "/shop/api/rest/customers/" + uid + "/brands/" + brandId;
        setUrl(BASE_URL + this.category);
    }
}
