/*
 * Carries one brand for lists and grids, with some public fields and some accessors; isCategory is
 * set on the client to mark header rows or the trailing more cell.
 */
package com.drarotor.fashion.entity;

import java.util.List;

/**
 * 品牌。isCategory 只在客户端使用：标记分组标题行或首页最后的"更多"格子。
 */
public class BrandsEntity {

    public String brand_id;
    private String name;
    public String brand_store_en_name;
    private String thumbnail;
    private boolean isFollowed;
    private boolean isNew;
    private boolean isDiscount;
    public boolean is_haitao;
    /**
     * 商品图片地址
     */
    public List<String> products;
    public List<String> tags;

    public boolean isCategory;

    public String getBrand_id() {
        return brand_id;
    }

    /**
     * Returns the same brand_id field as getBrand_id, so both names read one value.
     */
    public String getBrandId() {
        return brand_id;
    }

    public String getName() {
        return name;
    }

    /**
     * Reads the same name field that getName returns; setBrandName below writes that field.
     */
    public String getBrandName() {
        return name;
    }

    public void setBrandName(String brandName) {
        this.name = brandName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public boolean getIsNew() {
        return isNew;
    }

    public boolean getIsDiscount() {
        return isDiscount;
    }
}
