/*
 * Builds a GET for the stores that hold a sku, in three forms: filtered by city, filtered by
 * coordinates, or unfiltered. Each constructor passes the full URL to the parent and then calls
 * init, which records the same path as category together with the reply class and the GET type.
 * The request is never cached and sends no body.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 有某个sku库存的门店，可按城市或按经纬度筛选；参数写在路径里。
 */
public class CheckSkuRequest extends BusinessRequestBean<CheckSkuResponse> {

    private static final String URL_CATEGORY = "/oi/offline/checksku/sku=";

    public CheckSkuRequest(String skuId, String cityId, Response.Listener<CheckSkuResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL + URL_CATEGORY + skuId + "&city_id=" + cityId, listener, errorListener);
        init(URL_CATEGORY + skuId + "&city_id=" + cityId);
    }

    public CheckSkuRequest(String skuId, double longitude, double latitude,
            Response.Listener<CheckSkuResponse> listener, Response.ErrorListener errorListener) {
        // Doubles use Java's default formatting, e.g. 121.5 and 31.2 give
        // "&longitude=121.5&latitude=31.2".
        super(Method.GET, BASE_URL + URL_CATEGORY + skuId + "&longitude=" + longitude + "&latitude=" + latitude,
                listener, errorListener);
        init(URL_CATEGORY + skuId + "&longitude=" + longitude + "&latitude=" + latitude);
    }

    public CheckSkuRequest(String skuId, Response.Listener<CheckSkuResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL + URL_CATEGORY + skuId, listener, errorListener);
        init(URL_CATEGORY + skuId);
    }

    /**
     * Keeps category equal to the path passed to super, without BASE_URL, and sets no requestCode.
     */
    private void init(String category) {
        this.responseName = CheckSkuResponse.class.getName();
        this.category = category;
        this.requestType = 1;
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
