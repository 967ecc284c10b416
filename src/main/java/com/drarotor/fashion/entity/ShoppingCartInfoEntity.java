/*
 * Groups the try-on bag items reserved at one store together with that booking's times; setters
 * fill it and getters read it. The outer class and its child item are both Serializable, so a
 * whole group, children included, can be serialized, as long as the list given to setChildList is
 * itself serializable.
 */
package com.drarotor.fashion.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 试衣袋里按门店分组的一组商品，含预约时间。
 */
public class ShoppingCartInfoEntity implements Serializable {

    /**
     * Version id checked when a serialized group is read back; changing it makes data serialized
     * earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * shop_id has only a setter, so the store id is written but never read back here.
     */
    private String shop_id;
    private String shop_name;
    /**
     * subscribe_time and display_time are plain strings, with no parsing or format check in this
     * class.
     */
    private String subscribe_time;
    private String display_time;
    /**
     * Stays null until setChildList is called; getChildList returns whatever list was set, not a
     * copy.
     */
    private List<ShoppingCartInfoChildEntity> childList;

    /**
     * 试衣袋里的一件商品
     */
    public static class ShoppingCartInfoChildEntity implements Serializable {

        /**
         * Separate version id for the child class, checked when a serialized item is read back.
         */
        private static final long serialVersionUID = 1L;

        private String cart_id;
        private String sku;
        private String title;
        private String color;
        private String size;
        private String image;
        /**
         * price and price_hint are held as strings; this class does no numeric parsing.
         */
        private String price;
        /**
         * color_image likewise has only a setter.
         */
        private String color_image;
        private String price_hint;

        public String getCart_id() {
            return cart_id;
        }

        public void setCart_id(String cart_id) {
            this.cart_id = cart_id;
        }

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setColor_image(String color_image) {
            this.color_image = color_image;
        }

        public String getPrice_hint() {
            return price_hint;
        }

        public void setPrice_hint(String price_hint) {
            this.price_hint = price_hint;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getSubscribe_time() {
        return subscribe_time;
    }

    public void setSubscribe_time(String subscribe_time) {
        this.subscribe_time = subscribe_time;
    }

    public String getDisplay_time() {
        return display_time;
    }

    public void setDisplay_time(String display_time) {
        this.display_time = display_time;
    }

    public List<ShoppingCartInfoChildEntity> getChildList() {
        return childList;
    }

    public void setChildList(List<ShoppingCartInfoChildEntity> childList) {
        this.childList = childList;
    }
}
