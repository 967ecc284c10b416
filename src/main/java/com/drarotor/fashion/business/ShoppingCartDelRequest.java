/*
 * Builds a POST that removes fitting-bag items, with the cart ids and uid fixed into the path at
 * construction.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 从试衣袋删除商品，cartIds 为逗号分隔的 cart_id；参数写在路径里，没有请求体。
 */
public class ShoppingCartDelRequest extends BaseBusinessRequest<ShoppingCartDelResponse> {

    /**
     * Stored for callers only; the path does not include it.
     */
    private String accessToken = "";

    public ShoppingCartDelRequest(String uid, String cartIds, Response.Listener<ShoppingCartDelResponse> listener,
            Response.ErrorListener errorListener) {
        // cartIds goes in unencoded. For example, "11,12" with uid "5" gives
        // "cart_ids=11,12&uid=5".
        super(Method.POST, BASE_URL + "/oi/offline/cartdel/cart_ids=" + cartIds + "&uid=" + uid, listener,
                errorListener);
        this.responseName = ShoppingCartDelResponse.class.getName();
        this.category = "/oi/offline/cartdel/cart_ids=" + cartIds + "&uid=" + uid;
        this.requestType = 2;
        this.requestCode = 23;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
