/*
 * Holds the order-creation reply: the numeric codes the server may return and, in data, the new
 * order's ids, points balance, combine tag and gift and product lists. NewB2cOrderRequest switches
 * on four of these codes to choose its parser.
 */
package com.drarotor.fashion.business;

import java.util.ArrayList;

/**
 *创建订单的响应
 * 
 */
public class NewB2cOrderResponse extends BaseBusinessResponse {

    public static final int ARGUMENTS_ERROR = 20002;//请求参数有误：不存在的购物车id
    public static final int SKU_OUT_OF_STOCK = 30001;//库存不足
    public static final int SKU_B2C_ERROR = 40001;//获取sku不存在或B2C对应错误
    public static final int COUPON_BEEN_USED = 12103;//优惠券被使用
    public static final int COUPON_ERROR = 12104;//抵扣券错误   
    public static final int COUPON_EXPIRED= 12102;//优惠券过期
    public static final int PROMOTION_EXPIRED= 12036;//促销过期
    public static final int PROMOTION_BEEN_USED= 12201;//促销被使用
    
    /**
     * The fields are public with defaults so a JSON mapper can fill them. The constructor makes
     * gifts and products empty lists, so they are not null unless a mapper overwrites them.
     */
    public static class B2cOrderEntity {
        public String order_id = "";
        public String entity_id = "";
        public String points_balance = "";
        public int combine_tag = 0;
        public ArrayList<String> gifts;
        public ArrayList<String> products;
 
        public B2cOrderEntity(){
            gifts = new ArrayList<String>();
            products = new ArrayList<String>(); 
        }
    }

    public B2cOrderEntity data;
}
