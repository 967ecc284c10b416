/*
 * Builds a PUT that edits one of the current user's addresses. The constructor leaves the URL at
 * ".../customers/", setAddressId fills in the user and address ids, and setPostData sets the JSON
 * body through setRequestString.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;
import com.drarotor.fashion.VfashionApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改当前用户的一个收货地址。setAddressId 和 setPostData 需在发送前调用。
 */
public class UpdateShippingAddressRequest extends BaseBusinessRequest<UpdateShippingAddressResponse> {

    private String accessToken = "";

    public UpdateShippingAddressRequest(Response.Listener<UpdateShippingAddressResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.PUT, BASE_URL + "/shop/api/rest/customers/", listener, errorListener);
        this.responseName = UpdateShippingAddressResponse.class.getName();
        this.category = "/shop/api/rest/customers/";
        this.requestType = 2;
        this.requestCode = 40;
    }

    /**
     * 路径里的用户id取自当前登录信息。
     */
    public void setAddressId(String addressId) {
        // getLoginInfo must return a logged-in user here, because its id is read without a check.
        // For example, user "42" and address "7" give "/shop/api/rest/customers/42/addresses/7".
        this.category = "/shop/api/rest/customers/" + VfashionApplication.getLoginInfo().getUserId()
                + "/addresses/" + addressId;
        setUrl(BASE_URL + this.category);
    }

    /**
     * 与新增地址的 body 相同：street 为只有一项的数组，company 为 "省id,市id,区id"，
     * delivery_time_type 为 "1"/"2"/"3"，is_default_shipping 为 "1" 时设为默认地址。
     */
    public void setPostData(String name, String telephone, String company, String street, String city,
            String delivery_time_type, String is_default_shipping) {
        JSONObject rootJson = new JSONObject();
        try {
            JSONArray streetArray = new JSONArray();
            streetArray.put(street);
            rootJson.put("name", name);
            rootJson.put("is_default_shipping", is_default_shipping);
            rootJson.put("telephone", telephone);
            rootJson.put("city", city);
            rootJson.put("street", streetArray);
            rootJson.put("company", company);
            // A null argument is dropped from the object by put rather than sent as null.
            rootJson.put("delivery_time_type", delivery_time_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even if a put failed, so the body carries whatever was added before the exception.
        setRequestString(rootJson.toString());
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
