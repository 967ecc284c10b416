/*
 * Models one news or push item that can be passed in serialized form; type selects which of sku,
 * url or video_url is the target, and the nested Brand is serialized along with it.
 */
package com.drarotor.fashion.entity;

import java.io.Serializable;

/**
 * 资讯/推送内容。type：1 商品（sku），2 专题网页（url），3 视频（video_url）。
 */
public class MessageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Brand summary attached to a message; it is Serializable too, so serializing a message that
     * holds one does not fail on this field.
     */
    public static class Brand implements Serializable {

        private static final long serialVersionUID = 1L;

        public String brand_id;
        public String name;
        public String image_url;
    }

    private String id;
    private String title;
    private String desc;
    private int type;
    private String url;
    private String image_url;
    private String sku;
    private Brand brand;
    private String flagLogo;
    private String video_url;
    /**
     * Kept as a string, so the footer check compares it with "1" as text.
     */
    private String isFooder;

    // 图片已加载完成，只在客户端使用
    private boolean loaded;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * True only for type 3; types 1 and 2 and any other value give false.
     */
    public boolean isVideo() {
        return type == 3;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getSku() {
        return sku;
    }

    public Brand getBrand() {
        return brand;
    }

    public String getFlagLogo() {
        return flagLogo;
    }

    public String getVideo_url() {
        return video_url;
    }

    /**
     * "1" 表示列表末尾的结束行
     */
    public String getIsFooder() {
        return isFooder;
    }

    /**
     * Sets the client-side loaded flag; no getter in this class reads it back.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
