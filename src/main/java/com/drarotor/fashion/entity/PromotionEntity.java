/*
 * Read-only, Serializable promotion record; show_title and type_name are display strings, and
 * getStatus returns the status int unchanged.
 */
package com.drarotor.fashion.entity;

import java.io.Serializable;

/**
 * 促销活动。status 为 1 表示已生效。
 */
public class PromotionEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String show_title;
    private String type_name;
    private int status;

    public String getShow_title() {
        return show_title;
    }

    public String getType_name() {
        return type_name;
    }

    public int getStatus() {
        return status;
    }
}
