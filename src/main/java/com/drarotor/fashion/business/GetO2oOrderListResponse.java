/*
 * Parses the order list reply into a code string and a list of entities. Each element of
 * data.orders is handed to O2oOrderItemEntity.parse, and getCode and getOrderList expose the
 * result once handlerResponse has run.
 */
package com.drarotor.fashion.business;

import com.drarotor.fashion.entity.O2oOrderItemEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专柜预约单列表，在 data.orders 里。code 不为 "1" 时列表为空。
 */
public class GetO2oOrderListResponse extends BusinessResponseBean {

    private String code = "";
    /**
     * Created once and never cleared, so a second handlerResponse call appends to the earlier
     * entries; on any failure it is empty, not null.
     */
    private ArrayList<O2oOrderItemEntity> orderList = new ArrayList<O2oOrderItemEntity>();

    @Override
    public void handlerResponse(String jsonString) throws JSONException {
        if (jsonString != null) {
            JSONObject rootObj = new JSONObject(jsonString);
            code = rootObj.optString("code");
            if (code.equals("1")) {
                JSONObject dataObj = rootObj.optJSONObject("data");
                // A missing data object or orders array leaves the list empty instead of throwing.
                JSONArray orderArray = dataObj == null ? null : dataObj.optJSONArray("orders");
                if (orderArray != null) {
                    for (int i = 0; i < orderArray.length(); i++) {
                        // getJSONObject throws JSONException if an element is not an object, which
                        // stops the loop and keeps the items already added.
                        orderList.add(O2oOrderItemEntity.parse(orderArray.getJSONObject(i)));
                    }
                }
            }
        }
    }

    @Override
    public void clearData() {
    }

    public String getCode() {
        return code;
    }

    public ArrayList<O2oOrderItemEntity> getOrderList() {
        return orderList;
    }
}
