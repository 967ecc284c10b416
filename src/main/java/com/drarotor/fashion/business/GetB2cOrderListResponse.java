/*
 * Parses one page of an order list reply. handlerResponse reads the root code and, only when it is
 * the string "1", copies total_page, page and each element of the orders array into the fields,
 * which the getters then expose. Parsed orders are appended to orderList, so a second
 * handlerResponse call on the same object keeps the first call's orders as well.
 */
package com.drarotor.fashion.business;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.drarotor.fashion.entity.B2cOrderItemEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetB2cOrderListResponse extends BusinessResponseBean {
	/**
	 * Stays "" until a reply is parsed; a reply without a code key also gives "", because
	 * optString returns "" for a missing key.
	 */
	private String code = "";
	private int total_page = 0;
	private int page = 0;
	private ArrayList<B2cOrderItemEntity> orderList = new ArrayList<B2cOrderItemEntity>();

	public String getCode() {
		return code;
	}

	public int getTotal_page() {
		return total_page;
	}

	public int getPage() {
		return page;
	}

	public ArrayList<B2cOrderItemEntity> getOrderList() {
		return orderList;
	}

	@Override
	public void handlerResponse(String jsonString) throws JSONException {
		if (jsonString != null) {
			JSONObject rootObj = JSONObjectInstrumentation.init(jsonString.toString());
			code = rootObj.optString("code");
			// Any other code, including a missing one, leaves total_page and page at 0 and
			// orderList empty.
			if (code.equals("1")) {
				JSONObject dataObj = rootObj.optJSONObject("data");
				JSONArray orderArray = dataObj.optJSONArray("orders");
				// optInt yields 0 when the key is absent or not numeric.
				total_page = dataObj.optInt("total_page");
				page = dataObj.optInt("page");
				if (orderArray != null) {
					int arrayLength = orderArray.length();
					for (int i = 0; i < arrayLength; i++) {
						// getJSONObject throws JSONException if an element is not an object, which
						// ends the loop with the orders added so far kept in the list.
						B2cOrderItemEntity orderItem = B2cOrderItemEntity.parse(orderArray.getJSONObject(i));
						orderList.add(orderItem);
					}
				}

			}
		}
	}

	@Override
	public void clearData() {

	}

}
