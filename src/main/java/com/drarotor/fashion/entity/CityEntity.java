/*
 * Stores one province, city and district row of the address library, with an id and a name at each
 * level; there are only setters, so this class exposes no way to read the values back.
 */
package com.drarotor.fashion.entity;

/**
 * 地址库中的一行：省、市、区的 id 和名称。
 */
public class CityEntity {

    private String prov_id;
    private String prov_name;
    private String city_id;
    private String city_name;
    private String area_id;
    private String area_name;

    public void setProv_id(String prov_id) {
        this.prov_id = prov_id;
    }

    public void setProv_name(String prov_name) {
        this.prov_name = prov_name;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }
}
