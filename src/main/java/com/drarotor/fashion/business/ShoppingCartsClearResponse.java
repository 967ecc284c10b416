/*
 * Parses the reply to a cart clear call. handlerResponse reads "code". On "1" it binds
 * data.products through Gson into a ProductEntity list and copies each subtotal, discount and
 * coupon string that data contains. Other codes store "msg". Callers read the results through the
 * getters after parsing.
 */
package com.drarotor.fashion.business;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarotor.fashion.entity.ProductEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartsClearResponse extends BusinessResponseBean {

	private String code = "";
	private String msg = "";
	private String msgData = "";
	/**
	 * Starts as an empty list, so getProductEntityList is non-null before parsing; the Gson result
	 * replaces it as a whole.
	 */
	private ArrayList<ProductEntity> productEntityList = new ArrayList<ProductEntity>();
	/**
	 * The total and coupon fields stay null unless their key is present in data, since each
	 * assignment below is guarded by has().
	 */
	private String subtotal;
	private String subtotal_with_discount;
	private String discount_amount;
	private String coupon_code;
	private String coupon_name;
	private String coupon_description;

	public void handlerResponse(String strJsonResult) throws JSONException {
		System.out.println("jsonString.toString()>清空返回>>>"
				+ strJsonResult);
		if (strJsonResult != null) {
			JSONObject jsonObject = JSONObjectInstrumentation.init(strJsonResult.toString());
			code = jsonObject.optString("code");
			if (code.equals("1")) {
				JSONObject dataJSONObject = jsonObject.optJSONObject("data");
				// When data is missing or is not an object, the method returns early with only
				// code set.
				if (dataJSONObject == null) {
					return;
				}
				if (dataJSONObject.has("products")) {
					// getJSONArray throws JSONException if "products" exists but is not an array;
					// that aborts the rest of the parse, so the totals after it stay unset.
					JSONArray productsArray = dataJSONObject.getJSONArray("products");
					if (productsArray != null) {
						Gson gson = new Gson();
						// The array is turned back into JSON text so that Gson can bind it to
						// entity objects.
						String strJson = !(productsArray instanceof JSONArray)
                                ? productsArray.toString()
                                : JSONArrayInstrumentation.toString(productsArray);
						// The anonymous TypeToken subclass keeps the generic
						// ArrayList<ProductEntity> type at runtime, which fromJson needs in order
						// to build ProductEntity elements rather than generic maps.
						Type type = new TypeToken<ArrayList<ProductEntity>>() {
						}.getType();
						productEntityList = (ArrayList<ProductEntity>) (!(gson instanceof Gson)
                        ? gson.fromJson(strJson, type)
                        : GsonInstrumentation.fromJson(gson, strJson, type));
						setProductEntityList(productEntityList);
					}
				}
				// Each total is copied as text only when its key exists, so an absent key leaves
				// the earlier value, which is null on a fresh object.
				if (dataJSONObject.has("subtotal")) {
					subtotal = dataJSONObject.optString("subtotal");
				}
				if (dataJSONObject.has("subtotal_with_discount")) {
					subtotal_with_discount = dataJSONObject
							.optString("subtotal_with_discount");
				}
				if (dataJSONObject.has("discount_amount")) {
					discount_amount = dataJSONObject.optString("discount_amount");
				}
				if (dataJSONObject.has("coupon_code")) {
					coupon_code = dataJSONObject.optString("coupon_code");
				}
				if (dataJSONObject.has("coupon_name")) {
					coupon_name = dataJSONObject.optString("coupon_name");
				}
				if (dataJSONObject.has("coupon_description")) {
					coupon_description = dataJSONObject
							.optString("coupon_description");
				}
			} else {
				// Any code other than "1" stores the server's msg and leaves the product list and
				// totals as they were.
				msg = jsonObject.optString("msg");
			}

		}
	}

	public void clearData() {
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getMsgData() {
		return msgData;
	}

	public ArrayList<ProductEntity> getProductEntityList() {
		return productEntityList;
	}

	public void setProductEntityList(ArrayList<ProductEntity> productEntityList) {
		this.productEntityList = productEntityList;
	}

	public String getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}

	public String getSubtotal_with_discount() {
		return subtotal_with_discount;
	}

	public void setSubtotal_with_discount(String subtotal_with_discount) {
		this.subtotal_with_discount = subtotal_with_discount;
	}

	public String getDiscount_amount() {
		return discount_amount;
	}

	public void setDiscount_amount(String discount_amount) {
		this.discount_amount = discount_amount;
	}

	public String getCoupon_code() {
		return coupon_code;
	}

	public void setCoupon_code(String coupon_code) {
		this.coupon_code = coupon_code;
	}

	public String getCoupon_name() {
		return coupon_name;
	}

	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}

	public String getCoupon_description() {
		return coupon_description;
	}

	public void setCoupon_description(String coupon_description) {
		this.coupon_description = coupon_description;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setMsgData(String msgData) {
		this.msgData = msgData;
	}

}
