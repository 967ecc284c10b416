/*
 * Builds a GET for the cities that have stores of a brand or SKU, with both values fixed into the
 * path at construction. No requestCode is set here, so it stays as the base class leaves it.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 有该品牌（或该sku）门店的城市列表；参数写在路径里。
 */
public class ShopListByCityRequest extends BusinessRequestBean<ShopListByCityResponse> {

    public ShopListByCityRequest(String brandId, String sku, Response.Listener<ShopListByCityResponse> listener,
            Response.ErrorListener errorListener) {
        // Both values are appended unencoded, and a null becomes the text "null".
        super(Method.GET, BASE_URL + "/oi/offline/citylist/brand_id=" + brandId + "&sku=" + sku, listener,
                errorListener);
        this.responseName = ShopListByCityResponse.class.getName();
        this.category = "/oi/offline/citylist/brand_id=" + brandId + "&sku=" + sku;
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
