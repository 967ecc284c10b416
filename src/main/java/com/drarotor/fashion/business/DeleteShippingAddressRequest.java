/*
 * Builds a DELETE for one shipping address. setAddressId puts the logged-in user's id and the
 * address id into the path. Its token is taken from the login info's user token each time
 * getAccessToken is called.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;
import com.drarotor.fashion.VfashionApplication;

/**
 * 删除当前用户的一个收货地址。setAddressId 需在发送前调用。
 */
public class DeleteShippingAddressRequest extends BaseBusinessRequest<DeleteShippingAddressResponse> {

    public DeleteShippingAddressRequest(Response.Listener<DeleteShippingAddressResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.DELETE, BASE_URL + "/shop/api/rest/customers/", listener, errorListener);
        this.responseName = DeleteShippingAddressResponse.class.getName();
        this.category = "/shop/api/rest/customers/";
        this.requestType = 1;
        this.requestCode = 48;
    }

    /**
     * 路径里的用户id取自当前登录信息。
     */
    public void setAddressId(String addressId) {
        // e.g. user id 42 and address 7 give "/shop/api/rest/customers/42/addresses/7"; the user
        // id is read when this method runs, not when the request is sent.
        this.category = "/shop/api/rest/customers/" + VfashionApplication.getLoginInfo().getUserId()
                + "/addresses/" + addressId;
        setUrl(BASE_URL + this.category);
    }

    /**
     * 调用方不单独设置，取当前登录用户的 token。
     */
    public String getAccessToken() {
        return VfashionApplication.getLoginInfo().getUserToken();
    }
}
