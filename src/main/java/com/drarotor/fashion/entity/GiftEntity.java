/*
 * Holds one gift or cart-style product line. decodeFromJSON fills it from a server JSON object,
 * and the many getters and setters read and write the same fields afterwards. Colour and size come
 * from the optional "cfg_opts" array and are collected into one ProductDetailEntity.CfgOpts. Some
 * fields, such as shop, date, address, detail_sku and quantity_below, are set only through
 * setters. The type is Serializable, so its fields form its serialized state.
 */
package com.drarotor.fashion.entity;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: GiftEntity
 */
public class GiftEntity implements Serializable {
    private String item_id;
    private String query_id;
    private String id;
    private String type_id;
    private String sku;
    private String name;
    private String brand_name;
    private String regular_price;
    private String final_price;
    private String final_price_with_discount;
    private String discount_amount;
    private boolean has_group_price = false;
    private String discount;
    private boolean is_salable = false;
    private boolean is_in_stock = false;
    private String image;
    private String updated_at;
    /**
     * qty and stock stay as the raw strings taken from JSON; no number parsing happens here.
     */
    private String qty;
    private String stock;
    private String date;
    private String address;
    private String shop_name;
    private boolean is_subscribe = false;
    private String shop_id;
    private String detail_sku;
    /**
     * Stays null unless decodeFromJSON finds a "cfg_opts" array or setCfgOpts is called.
     */
    private ProductDetailEntity.CfgOpts cfgOpt;
    private int quantity_below;
    private String product_bulletin;
    private String list_price;
    private boolean hide_discount;

    /**
     * Uses opt* reads, so a missing key gives "" for a string or false for a boolean instead of an
     * exception. Fields with no key read here keep their earlier values: type_id, regular_price,
     * has_group_price, discount, is_in_stock, updated_at, hide_discount and the shop fields.
     * Calling this again on the same object overwrites only the keys listed.
     */
    public void decodeFromJSON(JSONObject jObject) {
        item_id = jObject.optString("item_id");
        query_id = jObject.optString("query_id");
        id = jObject.optString("id");
        qty = jObject.optString("qty");
        sku = jObject.optString("sku");
        name = jObject.optString("name");
        brand_name = jObject.optString("brand_name");
        // The salable flag comes from the JSON key "is_available", not from a key named after the
        // field.
        is_salable = jObject.optBoolean("is_available");
        final_price = jObject.optString("final_price");
        final_price_with_discount = jObject.optString("final_price_with_discount");
        discount_amount = jObject.optString("discount_amount");
        // The image path is read from the key spelled "thumbail".
        image = jObject.optString("thumbail");
        // This value also backs getList_label and setList_label, so the decoded bulletin and the
        // list label are the same value.
        product_bulletin = jObject.optString("product_bulletin");
        list_price = jObject.optString("list_price");
        stock = jObject.optString("stock");

        // optJSONArray returns null when the key is missing or is not an array. In that case
        // cfgOpt is left as it was.
        JSONArray cfgOptsArray= jObject.optJSONArray("cfg_opts");
        if (cfgOptsArray != null) {
            int dataLengthCfgOpts = cfgOptsArray.length();
            // All entries write into this one object, so a later entry with the same label
            // overwrites an earlier one. Labels that match neither branch are ignored. Example:
            // [{"label":"颜色","value":"Red"},{"label":"尺码","value":"M"}] gives colour Red and size
            // M.
            ProductDetailEntity.CfgOpts cfgOpts = new ProductDetailEntity.CfgOpts();
            for (int i = 0; i < dataLengthCfgOpts; i++) {
                try {
                    // getJSONObject throws when an element is not an object. The catch covers one
                    // element at a time, so the loop goes on to the next one. optString gives ""
                    // for a missing label, so the equals calls need no null check.
                    JSONObject dataJsonObjCfg = cfgOptsArray.getJSONObject(i);
                    String labelKey = dataJsonObjCfg.optString("label");
                    if (labelKey.equals("颜色")) {
                        cfgOpts.setColorValue(dataJsonObjCfg.optString("value"));
                    } else if (labelKey.equals("尺码")) {
                        cfgOpts.setSizeValue(dataJsonObjCfg.optString("value"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Assigned even when the array is empty, which gives a CfgOpts with neither value set.
            cfgOpt = cfgOpts;
        }

    }

    public void setDetail_sku(String detail_sku) {
        this.detail_sku = detail_sku;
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

    public String getFinalPrice() {
        return final_price;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;

    }

    public boolean isHasGroupPrice() {
        return has_group_price;
    }

    public String getDiscount() {
        return discount;
    }

    public boolean isSalable() {
        return is_salable;
    }

    public boolean isInStock() {
        return is_in_stock;
    }


    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public boolean isSubscribe() {
        return is_subscribe;
    }

    public String getImage() {
        return image;
    }

    public String getBrandName() {
        return brand_name;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    /**
     * Returns the same field as getTypeId. Several pairs of accessors in this class repeat each
     * other in the same way: regular and final price, group price, salable, in stock, subscribe,
     * brand name and updated at.
     */
    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getRegular_price() {
        return regular_price;
    }

    public void setRegular_price(String regular_price) {
        this.regular_price = regular_price;
    }

    public String getFinal_price() {
        return final_price;
    }

    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }

    public boolean isHas_group_price() {
        return has_group_price;
    }

    public void setHas_group_price(boolean has_group_price) {
        this.has_group_price = has_group_price;
    }

    public boolean isIs_salable() {
        return is_salable;
    }

    public void setIs_salable(boolean is_salable) {
        this.is_salable = is_salable;
    }

    public boolean isIs_in_stock() {
        return is_in_stock;
    }

    public void setIs_in_stock(boolean is_in_stock) {
        this.is_in_stock = is_in_stock;
    }

    public boolean isIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(boolean is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getQuery_id() {
        return query_id;
    }

    public void setQuery_id(String query_id) {
        this.query_id = query_id;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public ProductDetailEntity.CfgOpts getCfgOpts() {
        return cfgOpt;
    }

    public void setCfgOpts(ProductDetailEntity.CfgOpts cfgOpts) {
        this.cfgOpt = cfgOpts;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setImage(String image) {
        this.image = image;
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
     * There is no separate list label field: this getter and setList_label both use
     * product_bulletin.
     */
    public String getList_label() {
        return product_bulletin;
    }

    public void setList_label(String list_label) {
        this.product_bulletin = list_label;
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
     * decodeFromJSON reads no key for this flag, so on a freshly decoded object it is false.
     */
    public boolean hideDiscount() {
        return hide_discount;
    }

    /**
     * Only setQuantity_below changes this value; decoding leaves it at 0.
     */
    public int getQuantity_below() {
        return quantity_below;
    }

    public void setQuantity_below(int quantity_below) {
        this.quantity_below = quantity_below;
    }

    @Override
    public String toString() {
        // Leaves out the fields added to discounts and lists: final_price_with_discount,
        // discount_amount, list_price, product_bulletin, hide_discount, quantity_below, shop_name,
        // shop_id and detail_sku.
        return "ProductListTotalEntity [id=" + id + ", type_id=" + type_id + ", sku=" + sku + ", name=" + name
                + ", regular_price=" + regular_price + ", final_price=" + final_price + ", has_group_price="
                + has_group_price + ", discount=" + discount + ", is_salable=" + is_salable + ", is_in_stock="
                + is_in_stock + ", is_subscribe=" + is_subscribe + ", image=" + image + ", brand_name=" + brand_name
                + ", updated_at=" + updated_at + ", query_id=" + query_id + ", qty=" + qty + ", stock=" + stock
                + ", item_id=" + item_id + ", date=" + date + ", address=" + address + ", cfgOpts=" + cfgOpt + "]";
    }

}
