/*
 * Carries the order data the payment flow needs, such as the payable amount, supplier, warehouse,
 * area, address and order number, and it can be serialized. The no-argument constructor is
 * private, so callers must use one of the two public constructors. Neither public constructor sets
 * brandId, goodsId or independent, and the six-argument one also leaves orderSn null.
 */
package com.synerel.sdk.pay.model.entity;

import com.synerel.sdk.base.utils.NumberUtils;

import java.io.Serializable;

/**
 * 支付业务所需的订单数据
 *
 */
public class OrderModelForPay implements Serializable {
    /**
     * 是否是0元单
     */
    public boolean isFreeFee() {
        // An order counts as free whenever the parsed amount is zero or less. For example, "0.00"
        // gives 0, and 0 <= 0 is true, as it is for any negative amount.
        return NumberUtils.getDouble(money) <= 0;
    }

    public String orderSn;

    public String money;//应付款
    /**
     * Both public constructors overwrite suppliers and warehouse, even with null, so these
     * defaults survive only through the private constructor.
     */
    public String suppliers = "0";
    public String warehouse = "VIP_NH";

    public String brandId;
    public String goodsId;
    public String areaId;
    public String addressId;

    public int independent;
    public boolean filterCashOnDelivery;

    private OrderModelForPay() {
    }

    /**
     * @param money                  应付款
     * @param suppliers              默认给0
     * @param warehouse              默认给VIP_NH
     * @param areaId
     * @param addressId
     * @param filterCashOnDelivery
     */
    public OrderModelForPay(String money, String suppliers, String warehouse,
                            String areaId, String addressId, boolean filterCashOnDelivery) {
        this.money = money;
        this.suppliers = suppliers;
        this.warehouse = warehouse;
        this.areaId = areaId;
        this.addressId = addressId;
        this.filterCashOnDelivery = filterCashOnDelivery;
    }

    /**
     * @param money                  应付款
     * @param suppliers              默认给0
     * @param warehouse              默认给VIP_NH
     * @param areaId
     * @param addressId
     * @param filterCashOnDelivery
     * @param orderSn
     */
    public OrderModelForPay(String money, String suppliers, String warehouse,
                            String areaId, String addressId, boolean filterCashOnDelivery, String orderSn) {
        this.money = money;
        this.suppliers = suppliers;
        this.warehouse = warehouse;
        this.areaId = areaId;
        this.addressId = addressId;
        this.filterCashOnDelivery = filterCashOnDelivery;
        this.orderSn = orderSn;
    }
}
