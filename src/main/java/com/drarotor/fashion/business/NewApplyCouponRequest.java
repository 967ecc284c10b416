/*
 * Builds a PUT request that applies or removes a coupon on the cart and expects a
 * ShoppingCartsResponse back. The constructor picks one of two cart endpoints through getReqUrl.
 * setReqInfo must then be called to supply the JSON body before the request is sent. getHeaders
 * adds a version header to the base headers.
 */
package com.drarotor.fashion.business;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *传增加coupon请求
 * 
 */
public class NewApplyCouponRequest extends BaseBusinessRequest<ShoppingCartsResponse> {
	
	private String accessToken = "";
	
	public NewApplyCouponRequest(boolean isFastCart,
			Response.Listener<ShoppingCartsResponse> listener, Response.ErrorListener errorListener) {
		// getReqUrl is static so it can run inside the super call, before any field of this object
		// is set.
		super(Method.PUT, getReqUrl(isFastCart), listener, errorListener);
		this.responseName = ShoppingCartsResponse.class.getName();
		
		requestCode = 88;
	}
	
	public NewApplyCouponRequest(Response.Listener<ShoppingCartsResponse> listener, Response.ErrorListener errorListener) {
		this(false, listener, errorListener);
	}
	
	private static String getReqUrl(boolean isFastCart){
		String url = "";
				// isFastCart false selects the cart_items path and true the fastcart_items path;
				// both carry method=applycoupon in the query.
				if(!isFastCart){
					url = BASE_URL + "/shop/api/rest/cart_items/1/?method=applycoupon";
				}else{
					url = BASE_URL + "/shop/api/rest/fastcart_items/1/?method=applycoupon";
				}
		return url;
	}
	
	public void setReqInfo(int remove, String coupon_code) {
		
        // The body holds remove and coupon_code exactly as given. A JSONException is only printed,
        // and whatever was put so far is still serialized as the request string.
        JSONObject rootJson = new JSONObject();
        try {
        	rootJson.put("remove", remove);
        	rootJson.put("coupon_code", coupon_code);          
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setRequestString(rootJson.toString());
	}



	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	@Override
	public String toString() {
		return "ShoppingCartsRequest [requestString=" + requestString
				+ ", responseName=" + responseName + ", category=" + category
				+ ", requestType=" + requestType + ", sign=" + sign
				+ ", requestCode=" + requestCode + "]";
	}	
	
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> header = super.getHeaders();
        // version=1 is added to the map the base class returns, next to whatever headers it
        // already holds.
        header.put("version", String.valueOf(1));
        return header;
    }	
}
