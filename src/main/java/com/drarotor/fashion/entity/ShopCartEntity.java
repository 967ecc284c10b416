/*
 * Builds a cart submission as a list of Commodity entries. Each entry is a product id, a quantity
 * and a map of the chosen color and size indexes. The list is created on the first addProduct call
 * and stays null until then.
 */
package com.drarotor.fashion.entity;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopCartEntity {

    public ShopCartEntity() {
    }
    
    private ArrayList<Commodity> products;
    
    public void addProduct(Commodity product) {
        if(products == null) {
            products = new ArrayList<ShopCartEntity.Commodity>();
        }
        products.add(product);
    }
    
    public static class Commodity {
        private String id;//商品id
        private float qty = 1.0f;//商品数量
        private HashMap<String, Integer> super_attribute;//商品选中的颜色，尺码商品索引
        
        /**
         * The 1.0 field default is always replaced by the qty argument. The attribute map is
         * stored as the same reference, so later changes by the caller show through.
         */
        public Commodity(String id, float qty,HashMap<String, Integer> super_attribute) {
            this.id = id;
            this.qty = qty;
            this.super_attribute = super_attribute;
        }
    }
}
