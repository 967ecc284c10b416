/*
 * Parses a cart JSON reply into two lists of shop groups, each holding its cart items.
 * handlerResponse reads "code". On "1" it walks data.valid and data.invalid, building a
 * ShoppingCartInfoEntity for each element and a ShoppingCartInfoChildEntity for each entry of that
 * element's "list" array. Any other code stores "msg" instead. Callers read the results through
 * getValidList, getInvalidList, getCode and getMsg after the call.
 */
package com.drarotor.fashion.business;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.drarotor.fashion.entity.ShoppingCartInfoEntity;
import com.drarotor.fashion.entity.ShoppingCartInfoEntity.ShoppingCartInfoChildEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartInfoResponse extends BusinessResponseBean {

	/**
	 * code and msg start as empty strings, so the getters return "" rather than null before any
	 * parse; code is later overwritten by optString, which yields "" when the key is absent.
	 */
	private String code = "";
	private String msg = "";
	/**
	 * validList and invalidList stay null until a non-empty matching array is parsed, so callers
	 * must handle null as well as a list; a later reply with a missing or empty array leaves the
	 * earlier list in place.
	 */
	private List<ShoppingCartInfoEntity> validList;
	private List<ShoppingCartInfoEntity> invalidList;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void handlerResponse(String strJsonResult) throws JSONException {
		System.out.println(">>到点试穿>>>>" + strJsonResult);
		// A null input leaves every field unchanged; an array element that is not an object makes
		// getJSONObject throw JSONException out of this method.
		if (strJsonResult != null) {
			JSONObject jsonObject = JSONObjectInstrumentation.init(strJsonResult.toString());
			code = jsonObject.optString("code");
			// Only the text "1" counts as success; any other value, including "" from a missing
			// key, takes the else branch and records msg.
			if (code.equals("1")) {
				JSONObject dataJsonObject = jsonObject.optJSONObject("data");
				if (dataJsonObject != null) {
					// valid
					JSONArray validArray = dataJsonObject.optJSONArray("valid");
					if (validArray != null) {
						int validLengh = validArray.length();
						// The list is created only when there is at least one element, so
						// {"valid":[]} leaves validList null rather than empty.
						if (validLengh > 0) {
							validList = new ArrayList<ShoppingCartInfoEntity>();
							for (int i = 0; i < validLengh; i++) {
								JSONObject dataJsonObj = validArray.getJSONObject(i);
								ShoppingCartInfoEntity shoppingCartInfoEntity = new ShoppingCartInfoEntity();
								shoppingCartInfoEntity.setName(dataJsonObj.optString("name"));
								shoppingCartInfoEntity.setShop_id(dataJsonObj.optString("shop_id"));
								shoppingCartInfoEntity.setShop_name(dataJsonObj.optString("shop_name"));
								shoppingCartInfoEntity.setSubscribe_time(dataJsonObj.optString("subscribe_time"));
								shoppingCartInfoEntity.setDisplay_time(dataJsonObj.optString("display_time"));
								// A missing or non-array "list" gives null here; the null test in
								// the loop condition then gives the group an empty child list
								// instead of failing.
								JSONArray validArrayChildlist = dataJsonObj.optJSONArray("list");
								List<ShoppingCartInfoChildEntity> shoppingCartInfoChildEntityList = new ArrayList<ShoppingCartInfoEntity.ShoppingCartInfoChildEntity>();
								// Every item field is read with optString, so absent keys become
								// "" instead of throwing.
								for (int j = 0; validArrayChildlist != null && j < validArrayChildlist.length(); j++) {
									JSONObject dataJsonObjChild = validArrayChildlist.getJSONObject(j);
									ShoppingCartInfoChildEntity shoppingCartInfoChildEntity = new ShoppingCartInfoChildEntity();
									shoppingCartInfoChildEntity.setCart_id(dataJsonObjChild.optString("cart_id"));
									shoppingCartInfoChildEntity.setSku(dataJsonObjChild.optString("sku"));
									shoppingCartInfoChildEntity.setTitle(dataJsonObjChild.optString("title"));
									shoppingCartInfoChildEntity.setColor(dataJsonObjChild.optString("color"));
									shoppingCartInfoChildEntity.setSize(dataJsonObjChild.optString("size"));
									shoppingCartInfoChildEntity.setImage(dataJsonObjChild.optString("image"));
									shoppingCartInfoChildEntity.setPrice(dataJsonObjChild.optString("price"));
									shoppingCartInfoChildEntity.setColor_image(dataJsonObjChild.optString("color_image"));
									shoppingCartInfoChildEntity.setPrice_hint(dataJsonObjChild.optString("price_hint"));
									shoppingCartInfoChildEntityList.add(shoppingCartInfoChildEntity);
								}
								shoppingCartInfoEntity.setChildList(shoppingCartInfoChildEntityList);
								validList.add(shoppingCartInfoEntity);
							}
						}
					}

					// invalid
					JSONArray invalidArray = dataJsonObject.optJSONArray("invalid");
					// Same parsing as the valid branch, filling invalidList; the two branches run
					// independently, so a reply can fill one list, both or neither.
					if (invalidArray != null) {
						int invalidLengh = invalidArray.length();
						if (invalidLengh > 0) {
							invalidList = new ArrayList<ShoppingCartInfoEntity>();
							for (int i = 0; i < invalidLengh; i++) {
								JSONObject dataJsonObj = invalidArray.getJSONObject(i);
								ShoppingCartInfoEntity shoppingCartInfoEntity = new ShoppingCartInfoEntity();
								shoppingCartInfoEntity.setName(dataJsonObj.optString("name"));
								shoppingCartInfoEntity.setShop_id(dataJsonObj.optString("shop_id"));
								shoppingCartInfoEntity.setShop_name(dataJsonObj.optString("shop_name"));
								shoppingCartInfoEntity.setSubscribe_time(dataJsonObj.optString("subscribe_time"));
								shoppingCartInfoEntity.setDisplay_time(dataJsonObj.optString("display_time"));
								JSONArray validArrayChildlist = dataJsonObj.optJSONArray("list");
								List<ShoppingCartInfoChildEntity> shoppingCartInfoChildEntityList = new ArrayList<ShoppingCartInfoEntity.ShoppingCartInfoChildEntity>();
								for (int j = 0; validArrayChildlist != null && j < validArrayChildlist.length(); j++) {
									JSONObject dataJsonObjChild = validArrayChildlist.getJSONObject(j);
									ShoppingCartInfoChildEntity shoppingCartInfoChildEntity = new ShoppingCartInfoChildEntity();
									shoppingCartInfoChildEntity.setCart_id(dataJsonObjChild.optString("cart_id"));
									shoppingCartInfoChildEntity.setSku(dataJsonObjChild.optString("sku"));
									shoppingCartInfoChildEntity.setTitle(dataJsonObjChild.optString("title"));
									shoppingCartInfoChildEntity.setColor(dataJsonObjChild.optString("color"));
									shoppingCartInfoChildEntity.setSize(dataJsonObjChild.optString("size"));
									shoppingCartInfoChildEntity.setImage(dataJsonObjChild.optString("image"));
									shoppingCartInfoChildEntity.setPrice(dataJsonObjChild.optString("price"));
									shoppingCartInfoChildEntity.setColor_image(dataJsonObjChild.optString("color_image"));
									shoppingCartInfoChildEntity.setPrice_hint(dataJsonObjChild.optString("price_hint"));
									shoppingCartInfoChildEntityList.add(shoppingCartInfoChildEntity);
								}
								shoppingCartInfoEntity.setChildList(shoppingCartInfoChildEntityList);
								invalidList.add(shoppingCartInfoEntity);
							}
						}
					}
				}
			} else {
				// msg is set only on non-success codes; after a success it keeps whatever value it
				// held before.
				msg = jsonObject.optString("msg");
			}

		}
	}

	public void clearData() {

	}

	/**
	 * Returns the stored list itself, so changes made by the caller are seen here; the value is
	 * null when no valid group was parsed.
	 */
	public List<ShoppingCartInfoEntity> getValidList() {
		return validList;
	}

	public void setValidList(List<ShoppingCartInfoEntity> validList) {
		this.validList = validList;
	}

	public List<ShoppingCartInfoEntity> getInvalidList() {
		return invalidList;
	}

	public void setInvalidList(List<ShoppingCartInfoEntity> invalidList) {
		this.invalidList = invalidList;
	}

}
