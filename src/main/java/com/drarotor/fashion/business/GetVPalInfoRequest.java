/*
 * Builds the GET request for an order's payment page information. The URL is composed once, at
 * construction, from the order id, the order type and an optional bank code, and the reply is
 * parsed into GetVpalInfoResponse.
 */
package com.drarotor.fashion.business;

import android.text.TextUtils;

import com.android.volley.Response;

public class GetVPalInfoRequest extends BaseBusinessRequest<GetVpalInfoResponse> {

    public GetVPalInfoRequest(String orderId, String orderType, String bankCode,
            Response.Listener<GetVpalInfoResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, generateUrl(orderId, orderType, bankCode), listener, errorListener);
        responseName = GetVpalInfoResponse.class.getName();
        requestType = 1;
        requestCode = 117;
    }

    /**
     * Static because it runs inside the super call, before the object exists. Example: order 123,
     * type 1 and bank code ABC give a URL ending in vpal/123?order_type=1&bank_code=ABC. A null or
     * empty bank code drops that parameter.
     */
    private static String generateUrl(String orderId, String orderType, String bankCode) {
        String url = BASE_URL + "/shop/api/rest/checkout/order/vpal/" + orderId + "?order_type="
                + orderType;

        if (!TextUtils.isEmpty(bankCode)) {
            url += ("&bank_code=" + bankCode);
        }

        return url;
    }
}
