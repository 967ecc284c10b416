/*
 * Parses one page of brands. When code is "1", it reads total and the brands array from data and
 * converts the array's JSON text with Gson into an ArrayList of BrandsEntity. For any other code
 * nothing is set, so total stays 0 and the list stays null.
 */
package com.drarotor.fashion.business;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarotor.fashion.entity.BrandsEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一页品牌及品牌总数。code 不为 "1" 时列表为 null。
 */
public class BrandsListResponse extends BusinessResponseBean {

    private int total;
    private ArrayList<BrandsEntity> brandsEntityList;

    @Override
    public void handlerResponse(String jsonString) throws JSONException {
        if (jsonString != null) {
            JSONObject rootObj = new JSONObject(jsonString);
            if (rootObj.optString("code").equals("1")) {
                JSONObject data = rootObj.optJSONObject("data");
                // A reply with code "1" must carry a data object, because data is used here
                // without a null check.
                total = data.optInt("total");
                // A missing brands array leaves the list null even when code is "1", so callers
                // must handle null.
                JSONArray array = data.optJSONArray("brands");
                if (array != null) {
                    // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                    // BrandsEntity elements.
                    brandsEntityList = new Gson().fromJson(array.toString(),
                            new TypeToken<ArrayList<BrandsEntity>>() {
                            }.getType());
                }
            }
        }
    }

    @Override
    public void clearData() {
    }

    public int getTotal() {
        return total;
    }

    public ArrayList<BrandsEntity> getBrandsEntityList() {
        return brandsEntityList;
    }
}
