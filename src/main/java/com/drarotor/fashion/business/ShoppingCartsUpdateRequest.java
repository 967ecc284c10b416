/*
 * Builds a PUT that changes cart item quantities on a fixed path, and adds a version header on top
 * of the base headers.
 */
package com.drarotor.fashion.business;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.Map;

/**
 * 修改购物车商品数量，body 为 {"products":[{"item_id":id,"qty":n}]}，qty 为 0 即删除。
 */
public class ShoppingCartsUpdateRequest extends BaseBusinessRequest<ShoppingCartsUpdateResponse> {

    /**
     * The path is fixed, and the item ids travel in the body, not the URL.
     */
    private static final String URL_CATEGORY = "/shop/api/rest/cart_items/1";
    private String accessToken = "";

    public ShoppingCartsUpdateRequest(Response.Listener<ShoppingCartsUpdateResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.PUT, BASE_URL + URL_CATEGORY, listener, errorListener);
        responseName = ShoppingCartsUpdateResponse.class.getName();
        sign = "73281bbb281af42e91a643406a5662c3";
        category = URL_CATEGORY;
        requestType = 2;
        requestCode = 96;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Takes the map from the base class and adds to it, so any headers super supplies are
        // kept.
        Map<String, String> header = super.getHeaders();
        // String.valueOf(1) gives the header value "1".
        header.put("version", String.valueOf(1));
        return header;
    }
}
