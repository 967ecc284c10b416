/*
 * Builds a GET for a brand's stores, with three constructors that choose the filter: city id,
 * longitude and latitude, or brand alone. Each one passes the full URL to super and the same path
 * to init, which sets the response class, category and request type; init comes second because
 * super must run first.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 品牌门店列表，可按城市或按经纬度筛选；参数写在路径里。
 */
public class ShopListRequest extends BusinessRequestBean<ShopInformationResponse> {

    private static final String URL_CATEGORY = "/oi/offline/shoplist/brand_id=";

    public ShopListRequest(String cityId, String brandId, Response.Listener<ShopInformationResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL + URL_CATEGORY + brandId + "&city_id=" + cityId, listener, errorListener);
        init(URL_CATEGORY + brandId + "&city_id=" + cityId);
    }

    public ShopListRequest(String brandId, double longitude, double latitude,
            Response.Listener<ShopInformationResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL + URL_CATEGORY + brandId + "&longitude=" + longitude + "&latitude=" + latitude,
                listener, errorListener);
        // Doubles are written in Java's default text form. For example, 121.47 and 31.23 give
        // "&longitude=121.47&latitude=31.23".
        init(URL_CATEGORY + brandId + "&longitude=" + longitude + "&latitude=" + latitude);
    }

    public ShopListRequest(String brandId, Response.Listener<ShopInformationResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL + URL_CATEGORY + brandId, listener, errorListener);
        init(URL_CATEGORY + brandId);
    }

    /**
     * No requestCode is set here, so it stays as the base class leaves it.
     */
    private void init(String category) {
        this.responseName = ShopInformationResponse.class.getName();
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
