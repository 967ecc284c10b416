/*
 * Sends a POST with a return application to the returns endpoint and parses the reply into
 * B2cReturnResponse; accessToken is only stored and returned.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 提交退货申请，body 为 {"order_id":id,"products":[{item_id,qty,reason_type,reason_id,reason_memo}]}。
 */
public class B2cReturnRequest extends BaseBusinessRequest<B2cReturnResponse> {

    /**
     * Used for both the URL and category, so the two stay in step.
     */
    private static final String URL_CATEGORY = "/shop/api/rest/returns";
    private String accessToken = "";

    public B2cReturnRequest(Response.Listener<B2cReturnResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, BASE_URL + URL_CATEGORY, listener, errorListener);
        this.responseName = B2cReturnResponse.class.getName();
        this.category = URL_CATEGORY;
        this.requestType = 2;
        this.requestCode = 81;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
