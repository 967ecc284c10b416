/*
 * Parses the shipping-address reply. When code is "1", it maps each object in data.addresses field
 * by field onto an AddressEntity, turns street into a list of strings, and stores the finished
 * list. Otherwise it keeps the server's msg. Each successful parse builds a fresh list that
 * replaces any earlier one; addressList stays null until then, and the setters let callers
 * overwrite any of the three fields.
 */
package com.drarotor.fashion.business;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.drarotor.fashion.entity.AddressEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetShippingAddressesResponse extends BusinessResponseBean {

	private String code = "";
	private String msg = "";
	private List<AddressEntity> addressList;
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
	
	@Override
	public void handlerResponse(String jsonString) throws JSONException {
		if (jsonString != null) {
			JSONObject rootObj = JSONObjectInstrumentation.init(jsonString.toString());
			// A missing code gives "", which takes the else branch and reads msg.
			code = rootObj.optString("code");
			if (code.equals("1")) {
				// getJSONArray throws JSONException when addresses is missing or not an array,
				// rather than returning null. A reply without a data object causes a
				// NullPointerException on this line.
				JSONArray productsArray = rootObj.optJSONObject("data").getJSONArray("addresses");
				if(productsArray != null){
					int dataLength = productsArray.length();
					addressList = new ArrayList<AddressEntity>();
					for (int m = 0; m < dataLength; m++) {
						JSONObject dataJsonObj = productsArray.getJSONObject(m);
						AddressEntity entity=new AddressEntity();
						
						// optString turns each missing field into "", so every setter is called
						// even when the server omits the field.
						entity.setEntity_id(dataJsonObj.optString("entity_id"));
						entity.setEntity_type_id(dataJsonObj.optString("entity_type_id"));
						entity.setAttribute_set_id(dataJsonObj.optString("attribute_set_id"));
						entity.setIncrement_id(dataJsonObj.optString("increment_id"));
						entity.setParent_id(dataJsonObj.optString("parent_id"));
						entity.setCreated_at(dataJsonObj.optString("created_at"));
						
						entity.setUpdated_at(dataJsonObj.optString("updated_at"));
						entity.setIs_active(dataJsonObj.optString("is_active"));
						entity.setFirstname(dataJsonObj.optString("firstname"));
						entity.setLastname(dataJsonObj.optString("lastname"));
						entity.setCompany(dataJsonObj.optString("company"));
						
						entity.setCity(dataJsonObj.optString("city"));
						entity.setCountry_id(dataJsonObj.optString("country_id"));
						entity.setRegion(dataJsonObj.optString("region"));
						entity.setPostcode(dataJsonObj.optString("postcode"));
						entity.setTelephone(dataJsonObj.optString("telephone"));
						
						entity.setDelivery_time_type(dataJsonObj.optString("delivery_time_type"));
						entity.setRegion_id(dataJsonObj.optString("region_id"));
						entity.setCustomer_id(dataJsonObj.optString("customer_id"));
						entity.setIs_default_billing(dataJsonObj.optString("is_default_billing"));
						entity.setIs_default_shipping(dataJsonObj.optString("is_default_shipping"));
						
						// optJSONArray returns null when street is absent or not an array, and the
						// entity's street list is then left unset.
						JSONArray streetArray =dataJsonObj.optJSONArray("street");
						if (streetArray != null) {
							int streetArraylengh =streetArray.length();
							List<String> streets=new ArrayList<String>();
							for (int i = 0; i < streetArraylengh; i++) {
								String dataJsonObjCfg = streetArray.getString(i);
								streets.add(dataJsonObjCfg);
							}
							entity.setStreetList(streets);
						}
						addressList.add(entity);
					}
				}
					// Also reached for an empty addresses array, which stores an empty list rather
					// than null.
					setAddressList(addressList);
			}else{
				msg = rootObj.optString("msg");
			}
		}
		}
	
	@Override
	public void clearData() {

	}
	public List<AddressEntity> getAddressList() {
		return addressList;
	}
	public void setAddressList(List<AddressEntity> addressList) {
		this.addressList = addressList;
	}

	
}
