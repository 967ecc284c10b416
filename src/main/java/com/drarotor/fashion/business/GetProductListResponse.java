/*
 * Parses a product list reply with Gson. When code is "1" and data is present, the whole data
 * object is mapped onto ProductListEntity, and the getters read its total, products, bulletins and
 * in-store bulletin, falling back to 0 or null otherwise.
 */
package com.drarotor.fashion.business;

import com.google.gson.Gson;
import com.drarotor.fashion.entity.ProductDetailEntity;
import com.drarotor.fashion.entity.ProductEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一页商品、商品总数和列表公告（o2o_bulletin 表示可到店试穿）。code 不为 "1" 时各项为空。
 */
public class GetProductListResponse extends BusinessResponseBean {

    /**
     * Stays null when the reply string is null, when its code is not "1", or when data is absent
     * or JSON null; every getter checks for this.
     */
    private ProductListEntity mData;

    /**
     * data 的内容
     */
    public static class ProductListEntity {
        public int total;
        public ArrayList<ProductEntity> products;
        public ArrayList<ProductDetailEntity.Bulletin> bulletin;
        public O2oBulletin o2o_bulletin;
    }

    /**
     * Gson fills content and url by matching these field names to the keys inside o2o_bulletin.
     */
    public static class O2oBulletin {
        public String content;
        public String url;
    }

    @Override
    public void handlerResponse(String jsonString) throws JSONException {
        if (jsonString != null) {
            JSONObject rootObj = new JSONObject(jsonString);
            // isNull is true both for a missing key and for an explicit JSON null, so neither case
            // reaches Gson.
            if (rootObj.optString("code").equals("1") && !rootObj.isNull("data")) {
                mData = new Gson().fromJson(rootObj.optJSONObject("data").toString(), ProductListEntity.class);
            }
        }
    }

    @Override
    public void clearData() {
    }

    public int getTotal() {
        return mData == null ? 0 : mData.total;
    }

    public ArrayList<ProductEntity> getProducts() {
        return mData == null ? null : mData.products;
    }

    public ArrayList<ProductDetailEntity.Bulletin> getBulletins() {
        return mData == null ? null : mData.bulletin;
    }

    public O2oBulletin getO2oBulletin() {
        return mData == null ? null : mData.o2o_bulletin;
    }
}
