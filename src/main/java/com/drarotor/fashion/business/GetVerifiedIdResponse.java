/*
 * Parses the verified-consignee reply. When code is "1" and data holds a consignees array, each
 * element's id, name and id number become a ConsigneeEntity appended to consigneeList. That list
 * starts empty and is never null.
 */
package com.drarotor.fashion.business;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.drarotor.fashion.entity.ConsigneeEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVerifiedIdResponse extends BusinessResponseBean {

	private String code = "";
	private ArrayList<ConsigneeEntity> consigneeList= new ArrayList<ConsigneeEntity>();
	

	public String getCode() {
		return code;
	}
	
	public ArrayList<ConsigneeEntity> getConsigneeList() {
		return consigneeList;
	}

	@Override
	public void handlerResponse(String jsonString) throws JSONException {
		if (jsonString != null) {
			JSONObject rootObj = JSONObjectInstrumentation.init(jsonString.toString());
			code = rootObj.optString("code");
			if (code.equals("1")) {
				JSONObject dataObj = rootObj.optJSONObject("data");
				// A missing data object or consignees array is tolerated and simply leaves the
				// list empty.
				if (dataObj!=null) {
					JSONArray consigneeArray =dataObj.optJSONArray("consignees");
					if (consigneeArray != null) {
						int detailLength = consigneeArray.length();
						for (int m = 0; m < detailLength; m++) {
							ConsigneeEntity  entity=new ConsigneeEntity();
							// getJSONObject throws JSONException for an element that is not an
							// object, ending the parse with the earlier consignees already added.
							JSONObject detailObj = consigneeArray.getJSONObject(m);   
							entity.setId(detailObj.optString("id"));
							entity.setName(detailObj.optString("name"));
							entity.setId_number(detailObj.optString("id_number"));
							// Entries are appended, so a second handlerResponse call on the same
							// object adds to the first call's list.
							consigneeList.add(entity);
						}
					}
				}
			}
		}
	}

	@Override
	public void clearData() {
		
	}

}
