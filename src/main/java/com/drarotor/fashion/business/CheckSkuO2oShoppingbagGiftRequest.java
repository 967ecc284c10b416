/*
 * Builds a GET that checks gift stock for the given skus. The sku text goes straight into the path
 * after "sku=" without encoding, and no requestCode is set, so that field stays 0.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 结算前校验购物袋赠品库存，sku 为逗号分隔的多个sku。
 */
public class CheckSkuO2oShoppingbagGiftRequest extends BaseBusinessRequest<CheckSkuO2oShoppingbagGiftResponse> {

    public CheckSkuO2oShoppingbagGiftRequest(String sku,
            Response.Listener<CheckSkuO2oShoppingbagGiftResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL + "/oi/shop/checkgift/sku=" + sku, listener, errorListener);
        responseName = CheckSkuO2oShoppingbagGiftResponse.class.getName();
        category = "/oi/shop/checkgift/sku=" + sku;
        requestType = 1;
    }
}
