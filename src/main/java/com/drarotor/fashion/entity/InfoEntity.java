/*
 * Read-only display entry in a brand directory; type is kept as a string, so the on-demand kind is
 * matched as the text "2", not the number 2.
 */
package com.drarotor.fashion.entity;

/**
 * 品牌目录里的一条展示信息。type 为数字字符串，"2" 表示点播类。
 */
public class InfoEntity {

    private String brand_id;
    private String name;
    private String title;
    private String type;
    private String background_image;

    public String getBrand_id() {
        return brand_id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getBackground_image() {
        return background_image;
    }
}
