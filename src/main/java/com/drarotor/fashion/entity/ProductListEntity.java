/*
 * Describes one product row in a list, with name, brand, prices and stock flags, quantity and
 * edit-selection state, and the product's spec options (CfgOpts). Prices are strings and
 * quantities are ints. qty can be set from either type, and whether the item can be bought comes
 * only from error_type. TagEntity uses Gson's SerializedName so the short JSON keys fill its
 * readable fields.
 */
package com.drarotor.fashion.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductListEntity implements Serializable{
    
    private static final long serialVersionUID = 4153737193112146014L;
    
    private String id;
    
    private String type_id;
    
    private String goods_id;
    
    public String goods_name;
    
    public String brand_store_name;
    
    private String brand_store_sn;
    
    public String market_price;
    
    public String jalsalia_price;
    
    public boolean is_salable;
    
    public boolean is_in_stock;
    
    private String image;
    
    private String[] image_urls;
    
    public boolean is_subscribe;
    
    private int quantity_below;
    
    private String updated_at;
    
    public int qty;

    public int stock;
    
    private String item_id;
    
    private ArrayList<ProductDetailEntity.CfgOpts> cfg_opts;

    private String list_price;
    
    private String sales_type;
    
    public boolean selected;
    
	public String brand_store_en_name;
	
	public String price_hint; // 价格提示
	
	public String product_bulletin; // 商品公告
	
	public int error_type; // 商品的状态，取1则不可购买
	
	public int max_sale_qty;
    
	public boolean selectedEdit;

    public int qtyEdit;
    
    public String getGoodsId() {
        return goods_id;
    }

    public String getGoodsName() {
        return goods_name;
    }
    
    public String getBrandName() {
        return brand_store_name;
    }
    
    public String getJalsaliaPrice() {
        return jalsalia_price;
    }
    
    public boolean isInStock() {
        return is_in_stock;
    }

    public String getImage() {
        return image;
    }

    public String[] getImageUrls() {
        return image_urls;
    }

    public String getBrandSn() {
        return brand_store_sn;
    }

    public String getSales_type() {
    	return sales_type;
    }
    
    public String getId() {
        return id;
    }
    
    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public int getQty() {
        return qty;
    }

    /**
     * Parses with Integer.parseInt and delegates to the int setter. For example, "3" sets qty to
     * 3, while null, "", "3.0" or " 3" throw NumberFormatException because nothing is trimmed or
     * rounded.
     */
    public void setQty(String qty) {
        int y = Integer.parseInt(qty);
        this.setQty(y);
    }
    
    public void setQty(int y) {
        this.qty = y;
    }

    public int getStock() {
        return stock;
    }

    public ArrayList<ProductDetailEntity.CfgOpts> getCfgOpts() {
        return cfg_opts;
    }
    
    public void setId(String id) {
        this.id = id;
    }

    public String getList_price() {
        return list_price;
    }
    

    public int getQuantity_below() {
        return quantity_below;
    }
    
    /**
     * Only error_type == 1 makes the item unavailable. Every other value, including the default 0,
     * counts as available.
     */
    public boolean isAvailable() {
        boolean available = true;
        if(error_type == 1) {
            available = false;
        }
        return available;
    }

	/**
	 * Prints a fixed subset of fields, leaving out image data, list_price, sales_type and the edit
	 * fields. cfg_opts is printed with ArrayList's toString over CfgOpts, which has no toString of
	 * its own.
	 */
	@Override
    public String toString() {
        return "ProductListTotalEntity [id=" + id + ", type_id=" + type_id
                + ", goods_id=" + goods_id + ", goods_name=" + goods_name
                + ", market_price=" + market_price + ", jalsalia_price="
                + jalsalia_price + ", is_salable=" + is_salable
                + ", is_in_stock=" + is_in_stock + ", is_subscribe="
                + is_subscribe + ", brand_store_name=" + brand_store_name
                + ", updated_at=" + updated_at + ", qty=" + qty + ", stock="
                + stock + ", item_id=" + item_id + ", cfgOpts=" + cfg_opts + "]";
    }
    
    /**
     * The SerializedName annotations make Gson read and write the JSON keys "t" and "bc" for title
     * and backgroundColor.
     */
    public static class TagEntity implements Serializable {
    	@SerializedName("t")
    	public String title; // 标签名称
    	@SerializedName("bc")
    	public String backgroundColor; // 背景颜色
    	
    }
}
