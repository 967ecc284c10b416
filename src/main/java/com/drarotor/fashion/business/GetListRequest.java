/*
 * Builds a paged GET for a brand's content list, with every parameter in the path. The constructor
 * sets only brand_id. Each setter stores its value and calls updateUrl, which rebuilds the whole
 * path from the stored fields, so the setters can run in any order and the latest values win. The
 * request sends no body and is never cached. It reports the stored token, which starts as an empty
 * string and goes out as an empty AccessToken header until set.
 */
package com.drarotor.fashion.business;

import android.text.TextUtils;

import com.android.volley.Response;

/**
 * 品牌资讯列表。参数写在路径里；modified 和 last_seen 为上一页返回的值，为空时不带。
 */
public class GetListRequest extends BusinessRequestBean<GetListResponse> {

    private static final String URL_CATEGORY = "/oi/content/getlist/";
    private String accessToken = "";
    private String brandId;
    private int start;
    private String ver;
    private String modified;
    private String last_seen;

    public GetListRequest(String brandId, Response.Listener<GetListResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL + URL_CATEGORY + "brand_id=" + brandId, listener, errorListener);
        this.responseName = GetListResponse.class.getName();
        this.category = URL_CATEGORY + "brand_id=" + brandId;
        this.requestType = 1;
        this.requestCode = 84;
        this.brandId = brandId;
    }

    public void setStart(int start) {
        this.start = start;
        updateUrl();
    }

    public void setVer(String ver) {
        this.ver = ver;
        updateUrl();
    }

    public void setModified(String modified) {
        this.modified = modified;
        updateUrl();
    }

    public void setLast_seen(String last_seen) {
        this.last_seen = last_seen;
        updateUrl();
    }

    private void updateUrl() {
        StringBuilder builder = new StringBuilder(URL_CATEGORY);
        // After any setter has run, start is always written, as 0 if it was never set. For
        // example, brand "3", start 20, an empty ver and modified "m" give
        // "/oi/content/getlist/brand_id=3&start=20&modified=m".
        builder.append("brand_id=").append(brandId).append("&start=").append(start);
        if (!TextUtils.isEmpty(ver)) {
            builder.append("&ver=").append(ver);
        }
        if (!TextUtils.isEmpty(modified)) {
            builder.append("&modified=").append(modified);
        }
        if (!TextUtils.isEmpty(last_seen)) {
            builder.append("&last_seen=").append(last_seen);
        }
        this.category = builder.toString();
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
