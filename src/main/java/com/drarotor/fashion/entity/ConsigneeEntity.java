/*
 * Holds a verified consignee's id, name and ID number; id can be set but not read here, while name
 * and id_number have both a getter and a setter.
 */
package com.drarotor.fashion.entity;

/**
 * 已实名认证的收货人。
 */
public class ConsigneeEntity {

    private String id;
    private String name;
    private String id_number;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }
}
