/*
 * Parses the store list for a sku check: the list is filled only when code is "1" and a data
 * object holds a shops array, which Gson maps to ShopInformationEntity items.
 */
package com.drarotor.fashion.business;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarotor.fashion.entity.ShopInformationEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有某个sku库存的门店列表。code 不为 "1" 时列表为 null。
 */
public class CheckSkuResponse extends BusinessResponseBean {

    private ArrayList<ShopInformationEntity> shops;

    @Override
    public void handlerResponse(String jsonString) throws JSONException {
        if (jsonString != null) {
            JSONObject rootObj = new JSONObject(jsonString);
            // optString returns "" for a missing code, so a reply with no code counts as a failure
            // instead of throwing.
            if (rootObj.optString("code").equals("1")) {
                JSONObject data = rootObj.optJSONObject("data");
                // If data or shops is missing, shops stays null, so getCheckSkuEntityList can
                // return null even when code is "1".
                JSONArray array = data == null ? null : data.optJSONArray("shops");
                if (array != null) {
                    shops = new Gson().fromJson(array.toString(),
                            new TypeToken<ArrayList<ShopInformationEntity>>() {
                            }.getType());
                }
            }
        }
    }

    @Override
    public void clearData() {
    }

    public ArrayList<ShopInformationEntity> getCheckSkuEntityList() {
        return shops;
    }
}
