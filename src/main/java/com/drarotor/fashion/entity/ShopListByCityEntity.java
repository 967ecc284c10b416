/*
 * One city in a shop-location list, read from JSON and sorted by its city_index string.
 */
package com.drarotor.fashion.entity;

import org.json.JSONObject;

public class ShopListByCityEntity implements Comparable<ShopListByCityEntity> {

    private String city_name = "";
    private String city_id = "";
    private String flag = "";
    private String cindex = "";
    //定位排序字母
    private String mLetter = "";
    /**
     * optString returns "" for a missing key, so no field becomes null. Note that the JSON key
     * "city_index" fills cindex.
     */
    public void praseJson(JSONObject j) {
        this.city_name = j.optString("city_name");
        this.city_id = j.optString("city_id");
        this.flag = j.optString("flag");
        this.cindex = j.optString("city_index");
    }

    /**
     * Compares the strings lexicographically, not as numbers. For example, "10" sorts before "9",
     * so index values need equal length or letter keys to sort as intended.
     */
    @Override
    public int compareTo(ShopListByCityEntity another) {

        return this.cindex.compareTo(another.cindex);
    }
    
    public String getLetter() {
        return mLetter;
    }

    public String getCityName() {
        return city_name;
    }

    public String getCityId() {
        return city_id;
    }

    public String getFlag() {
        return flag;
    }

    public String getCindex() {
        return cindex;
    }

}
