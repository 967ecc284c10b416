/*
 * Builds a GET that checks product stock for the given skus. The sku text goes unencoded into the
 * path after "sku=", and no requestCode is set, so that field stays 0.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 结算前校验购物袋商品库存，sku 为逗号分隔的多个sku。
 */
public class CheckSkuO2oShoppingbagRequest extends BaseBusinessRequest<CheckSkuO2oShoppingbagResponse> {

    public CheckSkuO2oShoppingbagRequest(String sku, Response.Listener<CheckSkuO2oShoppingbagResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL + "/oi/shop/checksku/sku=" + sku, listener, errorListener);
        responseName = CheckSkuO2oShoppingbagResponse.class.getName();
        category = "/oi/shop/checksku/sku=" + sku;
        requestType = 1;
    }
}
