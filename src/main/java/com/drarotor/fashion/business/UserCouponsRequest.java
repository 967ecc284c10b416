/*
 * Builds a GET request for the user's coupon list, choosing one of three URL paths from two flags.
 * The choice is made in a static helper, so the URL is ready inside the super(...) call. The two
 * shorter constructors chain into the four-argument one with false defaults. Sign, category and
 * codes are fixed after super. getHeaders adds a version header to whatever the parent supplies.
 */
package com.drarotor.fashion.business;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

/**
 * 获取用户优惠券列表接口请求类
 *
 */
public class UserCouponsRequest extends BaseBusinessRequest<UserCouponsResponse> {

	/**
	 * 用户授权票据
	 */
	private String accessToken = "";

	/**
	 *
	 * @param isFastCart
	 * @param listener
	 * @param errorListener
	 */
	public UserCouponsRequest(boolean isFastCart, Response.Listener<UserCouponsResponse> listener,
							  Response.ErrorListener errorListener) {
		// Passes false for isPersonalCenter, so the URL ends in /cart or /fastcart according to
		// isFastCart.
		this(false, isFastCart, listener, errorListener);
	}

	public UserCouponsRequest(Response.Listener<UserCouponsResponse> listener,
							  Response.ErrorListener errorListener) {
		// Both flags end up false, which gives the /cart path.
		this(false, listener, errorListener);
	}

	/**
	 * construct method with isPersonalCenter param.
	 *
	 * @param listener
	 * @param errorListener
	 */
	public UserCouponsRequest(boolean isPersonalCenter, boolean isFastCart, Response.Listener<UserCouponsResponse> listener,
							  Response.ErrorListener errorListener) {
		super(Request.Method.GET, getReqUrl(isPersonalCenter, isFastCart), listener, errorListener);
		this.responseName = UserCouponsResponse.class.getName();
		this.sign = "73281bbb281af42e91a643406a5662c3";
		this.category = "/shop/api/rest/coupons/cart";
		this.requestType = 1;
		this.requestCode = 101;
	}

	/**
	 * Static because it runs inside the super(...) argument list, where instance members cannot be
	 * used. Trace: isPersonalCenter true gives ".../coupons" whatever isFastCart is; false,false
	 * gives ".../coupons/cart"; false,true gives ".../coupons/fastcart".
	 */
	private static String getReqUrl(boolean isPersonalCenter, boolean isFastCart) {
		String url = BASE_URL + "/shop/api/rest/coupons";
		if(!isPersonalCenter) {
			if(!isFastCart)
				url = url + "/cart";
			else
				url = url + "/fastcart";
		}
		return url;
	}

	/**
	 * get access token.
	 * @return
	 */
	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * set access token.
	 * @param accessToken
	 */
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	@Override
	public String toString() {
		return "ShoppingCartsRequest [" + "requestString=" + requestString
				+ ", responseName=" + responseName + ", category="
				+ category + ", requestType=" + requestType + ", sign="
				+ sign + ", requestCode=" + requestCode + "]";
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Writes into the map returned by the parent, so that map must be mutable or put will
		// throw.
		Map<String, String> header = super.getHeaders();
		header.put("version", "2");
		return header;
	}

}
