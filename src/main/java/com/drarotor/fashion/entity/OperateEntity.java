/*
 * Read-only home-page operation slot: a title and image to show, and a link_url to open when
 * tapped.
 */
package com.drarotor.fashion.entity;

/**
 * 首页运营位：图片、标题和跳转链接。
 */
public class OperateEntity {

    private String title;
    private String image_url;
    private String link_url;

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getLink_url() {
        return link_url;
    }
}
