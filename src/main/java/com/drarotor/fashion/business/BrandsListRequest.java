/*
 * Sends a GET for one page of brands, with the page number appended after "?page=". setPageIndex
 * lets the same object point at another page by rewriting both category and the URL. Caching is
 * off.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 按页获取品牌列表，页码从 1 开始。
 */
public class BrandsListRequest extends BusinessRequestBean<BrandsListResponse> {

    private static final String URL_CATEGORY = "/shop/api/rest/brands?page=";

    public BrandsListRequest(int pageIndex, Response.Listener<BrandsListResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL + URL_CATEGORY + pageIndex, listener, errorListener);
        this.responseName = BrandsListResponse.class.getName();
        // For example, pageIndex 3 gives "/shop/api/rest/brands?page=3".
        this.category = URL_CATEGORY + pageIndex;
        this.requestType = 1;
    }

    /**
     * category and the URL are both replaced so they keep describing the same page.
     */
    public void setPageIndex(int pageIndex) {
        this.category = URL_CATEGORY + pageIndex;
        setUrl(BASE_URL + this.category);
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
