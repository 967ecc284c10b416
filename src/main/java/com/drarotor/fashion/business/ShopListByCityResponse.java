/*
 * Parses the city list reply into an ordered list of group titles and a map from each title to its
 * cities. handlerResponse walks the titles in order, reads the matching array under data.cities,
 * parses each element with praseJson, then sorts the group and stores it. getTitles therefore
 * gives the display order and getCities the groups.
 */
package com.drarotor.fashion.business;

import com.drarotor.fashion.entity.ShopListByCityEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有门店的城市，按分组标题（字母等）分组。titles 给出分组顺序，cities 以标题为键，
 * 每组内按 city_index 排序。
 */
public class ShopListByCityResponse extends BusinessResponseBean {

    private String code = "";
    /**
     * Null until a reply with code "1" arrives, so callers must check it before use.
     */
    private ArrayList<String> titles;
    private HashMap<String, ArrayList<ShopListByCityEntity>> cities;

    @Override
    public void handlerResponse(String jsonString) throws JSONException {
        if (jsonString != null) {
            JSONObject rootObj = new JSONObject(jsonString);
            code = rootObj.optString("code");
            if (code.equals("1")) {
                JSONObject data = rootObj.optJSONObject("data");
                // Both collections are recreated for each successful reply, so earlier results are
                // dropped rather than merged.
                titles = new ArrayList<String>();
                cities = new HashMap<String, ArrayList<ShopListByCityEntity>>();
                JSONArray titleArray = data.optJSONArray("titles");
                JSONObject cityObj = data.optJSONObject("cities");
                // With no titles array, both collections stay empty rather than null.
                if (titleArray != null) {
                    for (int i = 0; i < titleArray.length(); i++) {
                        String title = titleArray.getString(i);
                        titles.add(title);
                        // A title with no array under cities is still added to titles but gets no
                        // map entry. For example, titles ["A","B"] with only "A" in cities leaves
                        // getCities().get("B") returning null.
                        JSONArray cityArray = cityObj == null ? null : cityObj.optJSONArray(title);
                        if (cityArray != null) {
                            ArrayList<ShopListByCityEntity> list = new ArrayList<ShopListByCityEntity>();
                            for (int j = 0; j < cityArray.length(); j++) {
                                ShopListByCityEntity entity = new ShopListByCityEntity();
                                entity.praseJson(cityArray.getJSONObject(j));
                                list.add(entity);
                            }
                            // Orders each group by the entity's own compareTo before it is stored.
                            Collections.sort(list);
                            cities.put(title, list);
                        }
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

    public ArrayList<String> getTitles() {
        return titles;
    }

    public HashMap<String, ArrayList<ShopListByCityEntity>> getCities() {
        return cities;
    }
}
