/*
 * Holds one product record as plain strings, booleans and ints: prices, availability flags, shop
 * and address data, and per-item quantity, stock and selection state. It is Serializable, so it
 * can travel whole through Java serialization, and the nested TagEntity maps short JSON keys
 * through Gson annotations. Most methods are plain accessors; the ones with logic are getImage's
 * fallback, setQty(String)'s parsing and isAvailable's error-code check.
 */
package com.drarotor.fashion.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductEntity implements Serializable
{
    /**
     * The fixed version id keeps serialized instances readable while the field layout stays
     * compatible; changing it makes older serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 4153737193112146014L;

    public static class TagEntity {
        /**
         * Gson maps the JSON key "bc" to this field and "t" to title, so the wire names stay short
         * while the Java names stay readable.
         */
        @SerializedName("bc")
        public String backgroundColor;

        @SerializedName("t")
        public String title;
    }

    private String id;
    private String type_id;
    private String sku;
    private String detail_sku;
    private String name;
    private String regular_price;
    private String final_price;
    private String final_price_with_discount;
    private String discount;
    /**
     * getImage prefers image_url and falls back to image only when image_url is null or empty;
     * setImage writes image_url, never image.
     */
    private String image, image_url;
    private String brand_name;
    private String updated_at;
    private String query_id; // 搜索词id
    private String item_id;
    private String sales_type;
    /**
     * These flags start false, so a record that never sets them reads as false for each of them.
     */
    private boolean has_group_price = false;
    private boolean login_view_group_price = false;
    private boolean is_salable = false;
    private boolean is_in_stock = false;
    private boolean is_subscribe = false;
    private ArrayList<ProductDetailEntity.CfgOpts> cfg_opts;
    private String product_bulletin, address, date, shop_name, shop_id;
    private String discount_amount, list_price;
    private boolean hide_discount;
    private int quantity_below;
    /**
     * Starts as an empty string rather than null, so getPrice_hint returns "" when nothing else
     * was assigned.
     */
    private String price_hint = "";

    public int qty;
    public int stock;
    public int qtyEdit;

    /**
     * isAvailable treats only the value 1 as unavailable; the default 0 and every other code count
     * as available.
     */
    public int error_type;

    public boolean selected;
    public boolean selectedEdit;

    /**
     * The element type is ProductListEntity.TagEntity, not the nested TagEntity declared above.
     */
    public ArrayList<ProductListEntity.TagEntity> tags;

    public void setSales_type(String sales_type) {this.sales_type = sales_type;}
    public String getSales_type() {return sales_type;}
    public void setDetail_sku(String detail_sku) {
    	this.detail_sku = detail_sku;
    }

    /**
     * getTypeId and getType_id return the same field; the camelCase and underscore getters for
     * prices, group price, stock, subscribe, updated-at and brand name likewise pair up over one
     * field each.
     */
    public String getId()
    {
        return id;
    }

    public String getTypeId()
    {
        return type_id;
    }

    public String getSku()
    {
        return sku;
    }

    public String getName()
    {
        return name;
    }

    public String getRegularPrice()
    {
        return regular_price;
    }

    public String getFinalPrice()
    {
        return final_price;
    }

    public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public boolean isHasGroupPrice()
    {
        return has_group_price;
    }

    public String getDiscount()
    {
        return discount;
    }

    public boolean isSalable()
    {
        return is_salable;
    }

    public boolean isInStock()
    {
        return is_in_stock;
    }

    public void setBrand_name(String brand_name)
    {
        this.brand_name = brand_name;
    }

    public boolean isSubscribe()
    {
        return is_subscribe;
    }

    public String getImage()
    {
        // Example: image_url "" and image "a.jpg" returns "a.jpg"; image_url "b.jpg" returns
        // "b.jpg" whatever image holds.
        return TextUtils.isEmpty(image_url) ? image : image_url;
    }

    public String getBrandName()
    {
        return brand_name;
    }

    public String getUpdatedAt()
    {
        return updated_at;
    }

    public String getType_id()
    {
        return type_id;
    }

    public void setType_id(String type_id)
    {
        this.type_id = type_id;
    }

    public String getRegular_price()
    {
        return regular_price;
    }

    public void setRegular_price(String regular_price)
    {
        this.regular_price = regular_price;
    }

    public String getFinal_price()
    {
        return final_price;
    }

    public void setFinal_price(String final_price)
    {
        this.final_price = final_price;
    }

    public boolean isHas_group_price()
    {
        return has_group_price;
    }

    public void setHas_group_price(boolean has_group_price)
    {
        this.has_group_price = has_group_price;
    }

    public boolean isIs_in_stock()
    {
        return is_in_stock;
    }

    public void setIs_in_stock(boolean is_in_stock)
    {
        this.is_in_stock = is_in_stock;
    }

    public boolean isIs_subscribe()
    {
        return is_subscribe;
    }

    public void setIs_subscribe(boolean is_subscribe)
    {
        this.is_subscribe = is_subscribe;
    }

    public String getUpdated_at()
    {
        return updated_at;
    }

    public void setUpdated_at(String updated_at)
    {
        this.updated_at = updated_at;
    }

    public String getQuery_id() {
		return query_id;
	}

	public void setQuery_id(String query_id) {
		this.query_id = query_id;
	}

	public int getQty() {
		return qty;
	}

    public void setQty(String str) {
        // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text such
        // as "2.0", which leaves qty unchanged; "3" sets qty to 3 through the int overload.
        int qty = Integer.parseInt(str);
        setQty(qty);
    }

	public void setQty(int qty) {
		this.qty = qty;
	}

	public int getStock() {
		return stock;
	}

    public ArrayList<ProductDetailEntity.CfgOpts> getCfgOpts()
    {
        return cfg_opts;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setSku(String sku)
    {
        this.sku = sku;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setDiscount(String discount)
    {
        this.discount = discount;
    }

    /**
     * Sets only image_url, which then wins in getImage whenever it is non-empty; the image field
     * has no setter here.
     */
    public void setImage(String image_url) {
    	this.image_url = image_url;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

	public String getDetail_sku() {
		return detail_sku;
	}

    public String getFinal_price_with_discount() {
        return final_price_with_discount;
    }

    public void setFinal_price_with_discount(String final_price_with_discount) {
        this.final_price_with_discount = final_price_with_discount;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    /**
     * The list label is stored in product_bulletin, and setList_label writes the same field.
     */
    public String getList_label() {
        return product_bulletin;
    }

    public void setList_label(String label) {
        this.product_bulletin = label;
    }

    public String getList_price() {
        return list_price;
    }

    public void setList_price(String list_price) {
        this.list_price = list_price;
    }

    public String getBrand_name() {
        return brand_name;
    }

    /**
     * hide_discount has no setter in this class, so it stays false unless populated from outside,
     * for example by deserialization.
     */
    public boolean hideDiscount() {
        return hide_discount;
    }

    public int getQuantity_below() {
        return quantity_below;
    }

    public void setQuantity_below(int quantity_below) {
        this.quantity_below = quantity_below;
    }

    public boolean getLoginViewGroupPrice() {
        return login_view_group_price;
    }

    public String getPrice_hint() {
        return price_hint;
    }

    public boolean isAvailable() {
        // Example: error_type 1 gives false; 0 or 2 gives true.
        return error_type != 1;
    }

    @Override
	public String toString()
	{
		// Covers only part of the state: the image shown is raw image_url rather than getImage's
		// fallback, and fields such as detail_sku, the discount amounts, shop data and edit flags
		// are left out.
		return "ProductEntity [id=" + id + ", type_id=" + type_id + ", sku=" + sku
				+ ", name=" + name + ", regular_price=" + regular_price
				+ ", final_price=" + final_price + ", has_group_price="
				+ has_group_price + ", discount=" + discount
				+ ", is_salable=" + is_salable + ", is_in_stock=" + is_in_stock
				+ ", is_subscribe=" + is_subscribe + ", image_url=" + image_url
				+ ", brand_name=" + brand_name + ", updated_at=" + updated_at
				+ ", query_id=" + query_id + ", qty=" + qty + ", stock=" + stock
				+ ", item_id=" + item_id
				+ ", date=" + date + ", address=" + address
				+ ", cfgOpts=" + cfg_opts + "]";
	}

}
