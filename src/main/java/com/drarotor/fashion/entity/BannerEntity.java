/*
 * Holds one home-page banner as read-only data: type decides whether a tap opens a product by sku
 * or follows url, and title and image_url are what gets shown.
 */
package com.drarotor.fashion.entity;

/**
 * 首页广告图。type：1 商品详情（sku），2/4 按 url 跳转。
 */
public class BannerEntity {

    private String id;
    private int type;
    private String title;
    private String image_url;
    private String url;
    private String sku;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getUrl() {
        return url;
    }

    public String getSku() {
        return sku;
    }
}
