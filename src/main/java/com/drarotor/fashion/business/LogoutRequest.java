/*
 * Builds a DELETE to the customer logout path with a fixed URL; after construction, only the
 * access token is set on it.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 退出登录，作废当前 AccessToken。
 */
public class LogoutRequest extends BaseBusinessRequest<LogoutResponse> {

    private static final String URL_CATEGORY = "/shop/api/rest/customer/logout";
    /**
     * Only stored and returned here; the URL does not carry it.
     */
    private String accessToken = "";

    public LogoutRequest(Response.Listener<LogoutResponse> listener, Response.ErrorListener errorListener) {
        super(Method.DELETE, BASE_URL + URL_CATEGORY, listener, errorListener);
        this.responseName = LogoutResponse.class.getName();
        this.category = URL_CATEGORY;
        this.requestType = 1;
        this.requestCode = 33;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
