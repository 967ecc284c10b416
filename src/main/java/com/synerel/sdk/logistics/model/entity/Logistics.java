/*
 * Holds the tracking result for one order: order and waybill numbers, carrier name and phone, ship
 * and expected-arrival times, a cash-on-delivery flag and a timeline of TrackTask steps, all as
 * public mutable fields.
 */
package com.synerel.sdk.logistics.model.entity;

import java.util.List;

/**
 * 实体类，快递追踪
 * 
 */
public class Logistics {
    /**
     * 订单号
     */
    public String orderSn;
    /**
     * 预计送达时间
     */
    public String expectArriveDate;
    /**
     * 物流运单号
     */
    public String trackId;
    /**
     * 发货方式
     */
    public String transport;
    /**
     * 物流公司电话
     */
    public String transportTel;
    /**
     * 发货时间
     */
    public String addTime;
    /**
     * 是否是货到付款 0-否 1-是
     */
    public int isCod;

    public List<TrackTask> timeline;

    @Override
    public String toString() {
        // The text shows only the waybill, carrier, cash-on-delivery flag and timeline, leaving
        // out the order number, dates and phone.
        return "Logistics{"
                + "trackId='" + trackId + '\''
                + ", transport='" + transport + '\''
                + ", isCod=" + isCod
                + ", timeline=" + timeline
                + '}';
    }
}
