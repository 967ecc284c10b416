/*
 * Builds a paged GET for products filtered by brand and category. setBrand and setPageIndex each
 * store their value and then call updateUrl, which rebuilds category and the live URL from all
 * three fields, so the values can be changed in any order after construction.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 按品牌和分类分页获取商品，页码从 1 开始。
 */
public class GetProductListRequest extends BusinessRequestBean<GetProductListResponse> {

    private static final String URL_CATEGORY = "/shop/api/rest/products";
    private String accessToken = "";
    private String brandId;
    private String categoryId;
    private int pageIndex = 1;

    public GetProductListRequest(String brandId, String categoryId,
            Response.Listener<GetProductListResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL + URL_CATEGORY, listener, errorListener);
        this.responseName = GetProductListResponse.class.getName();
        this.requestType = 1;
        this.requestCode = 51;
        // Runs in the constructor, so the URL already holds the full query before any setter is
        // called.
        setBrand(brandId, categoryId);
    }

    public void setBrand(String brandId, String categoryId) {
        // Leaves pageIndex as it is, so switching brand keeps the current page unless
        // setPageIndex(1) follows.
        this.brandId = brandId;
        this.categoryId = categoryId;
        updateUrl();
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        updateUrl();
    }

    private void updateUrl() {
        // A null id becomes the text "null". For example, brand "3", category "8" and page 2 give
        // "?brand_id=3&category_id=8&page=2".
        this.category = URL_CATEGORY + "?brand_id=" + brandId + "&category_id=" + categoryId + "&page="
                + pageIndex;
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
