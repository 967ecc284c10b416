/*
 * Turns one in-store try-on booking JSON object into a booking with a list of item details; parse
 * builds it, and after that it is only read through getters. Every field starts as "" and the
 * detail list starts empty, so a booking from parse never holds a null list.
 */
package com.drarotor.fashion.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 到店试穿预约单。status："0" 预约成功，"1" 已完成，其他状态只在全部列表里显示。
 */
public class O2oOrderItemEntity {

    private String name = "";
    private String shopId = "";
    private String shopName = "";
    private String subscribeTime = "";
    private String displayTime = "";
    private String status = "";
    private String statusLabel = "";
    /**
     * The live list that getOrderDetailList returns; parse appends to it in the order of the JSON
     * list array.
     */
    private ArrayList<O2oOrderItemDetailEntity> orderDetailList = new ArrayList<O2oOrderItemDetailEntity>();

    /**
     * 预约单里的一件商品
     */
    public static class O2oOrderItemDetailEntity {

        private String id = "";
        private String skuId = "";
        private String title = "";
        private String color = "";
        private String size = "";
        private String image = "";

        public String getId() {
            return id;
        }

        public String getSkuId() {
            return skuId;
        }

        public String getTitle() {
            return title;
        }

        public String getColor() {
            return color;
        }

        public String getSize() {
            return size;
        }

        public String getImage() {
            return image;
        }
    }

    /**
     * 由一条预约单 JSON 生成，缺少的字段为 ""。商品在 "list" 数组里。
     */
    public static O2oOrderItemEntity parse(JSONObject order) throws JSONException {
        // optString returns "" for a missing key, so an order without, for example, shop_name gets
        // shopName "" rather than null.
        O2oOrderItemEntity model = new O2oOrderItemEntity();
        model.name = order.optString("name");
        model.shopId = order.optString("shop_id");
        model.shopName = order.optString("shop_name");
        model.subscribeTime = order.optString("subscribe_time");
        model.displayTime = order.optString("display_time");
        model.status = order.optString("status");
        model.statusLabel = order.optString("status_label");
        // optJSONArray gives null when list is absent or is not an array, which leaves
        // orderDetailList empty.
        JSONArray list = order.optJSONArray("list");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                // getJSONObject throws JSONException if an element is not an object; that stops
                // the whole parse, which is why the method declares the exception.
                JSONObject item = list.getJSONObject(i);
                O2oOrderItemDetailEntity detail = new O2oOrderItemDetailEntity();
                detail.id = item.optString("id");
                // The JSON key sku fills skuId; every other detail field reads a key with the same
                // name as the field.
                detail.skuId = item.optString("sku");
                detail.title = item.optString("title");
                detail.color = item.optString("color");
                detail.size = item.optString("size");
                detail.image = item.optString("image");
                model.orderDetailList.add(detail);
            }
        }
        return model;
    }

    public String getName() {
        return name;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getSubscribeTime() {
        return subscribeTime;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusLabel() {
        return statusLabel;
    }

    /**
     * Returns the list itself, so changes a caller makes show up in this booking.
     */
    public ArrayList<O2oOrderItemDetailEntity> getOrderDetailList() {
        return orderDetailList;
    }
}
