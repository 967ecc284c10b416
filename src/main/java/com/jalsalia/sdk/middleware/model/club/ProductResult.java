/*
 * Bean for a product record in the club model, filled field by field through getter and setter
 * pairs. Beyond the fields it shares with VipProductResult, it also carries brand texts, a sale
 * time window, a product code string, a supplier flag and a list of ProductImageResult entries. It
 * has no stock or warm-up field. No method validates or converts anything; each setter stores the
 * value as given.
 */
package com.jalsalia.sdk.middleware.model.club;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * Serializable bean, similar to VipProductResult but with different types. Here product_id is an
 * int and market_price is a float, while jalsalia_price stays a string. Code that copies between
 * the two classes has to convert these fields.
 */
public class ProductResult implements Serializable {

    /**
     * num, product_id and brand_id are primitives and default to 0, so an unset id cannot be told
     * from an id of 0.
     */
    private int num;

    /**
     * Filling this from a text id needs a parse, for example "1024" becomes 1024; text that is not
     * a whole number cannot be stored here as-is.
     */
    private int product_id;

    private int brand_id;

    private String product_name;

    private String jalsalia_price;

    /**
     * A float keeps about seven significant digits, so large or many-decimal prices can lose exact
     * cents. Compare with jalsalia_price, which keeps the text as given.
     */
    private float market_price;

    private String agio;

    private String small_image;

    private String sale_out;

    private String standard;

    private String wash;

    private String color;

    private String material;

    private String descript;

    private String size_table;

    private String seo_title;

    private String seo_keyword;

    private String seo_description;

    private String air_forbit;

    private String cat_id;

    private String easy_break;

    private String size_table_html_url;

    // 品牌名字
    private String brand_name;


    /**
     * Brand banner text sits beside brand_name and brand_about, and, like them, is a plain string
     * with no format check.
     */
    private String brand_banner;


    // 品牌详情
    private String brand_about;


    private String size_table_html;

    /**
     * The sale window ends are kept as raw strings; nothing here parses them or checks that the
     * start comes before the end.
     */
    private String sell_time_from;

    private String sell_time_to;

    /**
     * The image list is null until setImg_pre is called; LinkedList keeps entries in insertion
     * order.
     */
    private LinkedList<ProductImageResult> img_pre;

    private String sku_id;


    private String special_price;

    private String fav_price;

    /**
     * The supplier flag is a string, not a boolean, so callers compare its text themselves.
     */
    private String is_supplier;

    /**
     * The product code string is separate from both sku_id and the int product_id; nothing here
     * keeps the three consistent.
     */
    private String merchandise_sn;

    public String getSell_time_from() {
        return sell_time_from;
    }

    public void setSell_time_from(String sell_time_from) {
        this.sell_time_from = sell_time_from;
    }

    public String getSell_time_to() {
        return sell_time_to;
    }

    public void setSell_time_to(String sell_time_to) {
        this.sell_time_to = sell_time_to;
    }

    public String getSize_table_html() {
        return size_table_html;
    }

    public void setSize_table_html(String size_table_html) {
        this.size_table_html = size_table_html;
    }

    public String getMerchandise_sn() {
        return merchandise_sn;
    }

    public void setMerchandise_sn(String merchandise_sn) {
        this.merchandise_sn = merchandise_sn;
    }

    public String getIs_supplier() {
        return is_supplier;
    }

    public void setIs_supplier(String is_supplier) {
        this.is_supplier = is_supplier;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getJalsalia_price() {
        return jalsalia_price;
    }

    public void setJalsalia_price(String jalsalia_price) {
        this.jalsalia_price = jalsalia_price;
    }

    /**
     * Returns the stored float. For example, 1234567.89f reads back as 1234567.875, because at
     * that size a float can only step in units of 0.125.
     */
    public float getMarket_price() {
        return market_price;
    }

    public void setMarket_price(float market_price) {
        this.market_price = market_price;
    }

    public String getAgio() {
        return agio;
    }

    public void setAgio(String agio) {
        this.agio = agio;
    }

    public String getSmall_image() {
        return small_image;
    }

    public void setSmall_image(String small_image) {
        this.small_image = small_image;
    }

    public String getSale_out() {
        return sale_out;
    }

    public void setSale_out(String sale_out) {
        this.sale_out = sale_out;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getWash() {
        return wash;
    }

    public void setWash(String wash) {
        this.wash = wash;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getSize_table() {
        return size_table;
    }

    public void setSize_table(String size_table) {
        this.size_table = size_table;
    }

    public String getSeo_title() {
        return seo_title;
    }

    public void setSeo_title(String seo_title) {
        this.seo_title = seo_title;
    }

    public String getSeo_keyword() {
        return seo_keyword;
    }

    public void setSeo_keyword(String seo_keyword) {
        this.seo_keyword = seo_keyword;
    }

    public String getSeo_description() {
        return seo_description;
    }

    public void setSeo_description(String seo_description) {
        this.seo_description = seo_description;
    }

    public String getAir_forbit() {
        return air_forbit;
    }

    public void setAir_forbit(String air_forbit) {
        this.air_forbit = air_forbit;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getEasy_break() {
        return easy_break;
    }

    public void setEasy_break(String easy_break) {
        this.easy_break = easy_break;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this object's images.
     */
    public LinkedList<ProductImageResult> getImg_pre() {
        return img_pre;
    }

    /**
     * Keeps the caller's list reference; later changes the caller makes to that list show up here,
     * and passing null clears the images.
     */
    public void setImg_pre(LinkedList<ProductImageResult> img_pre) {
        this.img_pre = img_pre;
    }

    public String getSize_table_html_url() {
        return size_table_html_url;
    }

    public void setSize_table_html_url(String size_table_html_url) {
        this.size_table_html_url = size_table_html_url;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getBrand_banner() {
        return brand_banner;
    }

    public void setBrand_banner(String brand_banner) {
        this.brand_banner = brand_banner;
    }

    public String getBrand_about() {
        return brand_about;
    }

    public void setBrand_about(String brand_about) {
        this.brand_about = brand_about;
    }

    public String getSpecial_price() {
        return special_price;
    }

    public void setSpecial_price(String special_price) {
        this.special_price = special_price;
    }

    public String getFav_price() {
        return fav_price;
    }

    public void setFav_price(String fav_price) {
        this.fav_price = fav_price;
    }

}
