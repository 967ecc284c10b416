/*
 * Builds a GET for the store appointment order list, with its query written into the path. The
 * caller constructs it and then calls setOrderParams, so that category and the live URL both carry
 * uid and type before the request is sent.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 获取专柜预约单列表；参数写在路径里。
 */
public class GetO2oOrderListRequest extends BusinessRequestBean<GetO2oOrderListResponse> {

    private static final String URL_CATEGORY = "/oi/offline/subscribelist/";
    /**
     * Starts empty and is only stored and returned here; no URL built in this class includes it.
     */
    private String accessToken = "";

    public GetO2oOrderListRequest(Response.Listener<GetO2oOrderListResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL + URL_CATEGORY, listener, errorListener);
        this.responseName = GetO2oOrderListResponse.class.getName();
        this.category = URL_CATEGORY;
        this.requestType = 1;
        this.requestCode = 72;
    }

    public void setOrderParams(String uid, String type) {
        // Rebuilds from the constant on every call, so repeated calls replace the earlier
        // parameters instead of stacking them. For example, uid "9" and type "2" give
        // "/oi/offline/subscribelist/uid=9&type=2".
        this.category = URL_CATEGORY + "uid=" + uid + "&type=" + type;
        setUrl(BASE_URL + this.category);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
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
}
