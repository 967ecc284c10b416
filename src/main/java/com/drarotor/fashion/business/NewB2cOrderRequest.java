/*
 * Sends a POST that creates an order from the cart or the fast cart and parses the reply into a
 * NewB2cOrderResponse. The constructor picks the path through getReqUrl, while category always
 * records the cart path. parseNetworkResponse reads the reply's code first. It routes four coupon
 * and promotion codes through the base class parser and every other code through parseAll.
 */
package com.drarotor.fashion.business;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;

import org.json.JSONObject;

/**
 *创建B2C订单
 * 
 */
public class NewB2cOrderRequest extends BaseBusinessRequest<NewB2cOrderResponse> {

    private String accessToken = "";

    public NewB2cOrderRequest(boolean isFastCart, Response.Listener<NewB2cOrderResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, getReqUrl(isFastCart), listener, errorListener);
        this.responseName = NewB2cOrderResponse.class.getName();
        this.category = "/shop/api/rest/checkout/order/from/b2c";
        this.requestType = 2;
        this.requestCode = 54;
    }
    
    public NewB2cOrderRequest(Response.Listener<NewB2cOrderResponse> listener, Response.ErrorListener errorListener) {
        this(false, listener, errorListener);
    }
    
    /**
     * Static so the superclass constructor call can use it; false gives the checkout/order path,
     * true the checkout/fastorder path.
     */
    private static String getReqUrl(boolean isFastCart){
        String url = "";
        if(!isFastCart){
            url = BASE_URL + "/shop/api/rest/checkout/order/from/b2c";
                }else{
                    url = BASE_URL + "/shop/api/rest/checkout/fastorder/from/b2c";
                }
        return url;
    }

    public void setAccessToken(String accessToken) {        
      this.accessToken = accessToken;
    }
    
    public String getAccessToken() {
        return accessToken;
    }

    @Override
    protected Response<NewB2cOrderResponse> parseNetworkResponse(NetworkResponse response) {
        Response<NewB2cOrderResponse> defRes = null;
        try {

            // The bytes are decoded with the platform default charset; a missing code reads as 0
            // and falls to the default branch.
            String jsonString = new String(response.data);
            JSONObject rootObj = new JSONObject(jsonString);
            int returnCode = rootObj.optInt("code");
            
            // For example, code 12103 (COUPON_BEEN_USED) goes to super.parseNetworkResponse, while
            // code 1 or 30001 goes to parseAll.
            switch (returnCode) { 
                case NewB2cOrderResponse.COUPON_EXPIRED:
                case NewB2cOrderResponse.COUPON_BEEN_USED: 
                case NewB2cOrderResponse.PROMOTION_EXPIRED: 
                case NewB2cOrderResponse.PROMOTION_BEEN_USED:
                   defRes = super.parseNetworkResponse(response); 
                   break;               
               default:
                   defRes = parseAll(response);
                   break;   
            }
        } catch (Exception e) {
            // Malformed JSON, or an exception from either parser, becomes a ParseError for the
            // error listener.
            defRes = Response.error(new ParseError(e));
        }
        return defRes;
    } 
}
