/*
 * Holds one favorited product: its ids, name, price strings, stock flags, image and discount. It
 * has no setters, and its fields start as empty strings or false rather than null. The getters map
 * the snake_case fields to camelCase names, apart from the list price and list label.
 */
package com.drarotor.fashion.entity;

/**
 * @ClassName: FavoriteEntity
 */
public class FavoriteEntity {

    private String id = "";
    private String type_id = "";
    private String sku = "";
    private String name = "";
    private String regular_price = "";
    private String special_price = "";
    private String final_price = "";
    private String list_price = "";
    private String list_label = "";
    private boolean is_salable = false;
    private boolean is_in_stock = false;
    private boolean hide_discount = false;
    private String image = "";
    private String discount = "";

    public FavoriteEntity(){

    }


    public String getId() {
        return id;
    }

    public String getTypeId() {
        return type_id;
    }

    public String getSku() {
        return sku;
    }

    public String getName() {
        return name;
    }

    public String getRegularPrice() {
        return regular_price;
    }

    public String getSpecialPrice() {
        return special_price;
    }

    public String getFinalPrice() {
        return final_price;
    }

    /**
     * Reads the is_salable field; only the getter name is spelled "Saleable".
     */
    public boolean isSaleable() {
        return is_salable;
    }

    public boolean isInStock() {
        return is_in_stock;
    }

    public String getImage() {
        return image;
    }

    public String getDiscount() {
        return discount;
    }

    public String getList_price() {
        return list_price;
    }

    public String getList_label() {
        return list_label;
    }

    /**
     * Tells whether the discount should be hidden; this is false unless the field is filled from
     * outside.
     */
    public boolean getHideDiscount() {
        return hide_discount;
    }
}
