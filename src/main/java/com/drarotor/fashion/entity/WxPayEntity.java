/*
 * Holds an order id, the points balance and the WeChat Pay parameters, all as strings. Each field
 * starts as "", so a getter returns null only if null was passed to its setter.
 */
package com.drarotor.fashion.entity;

public class WxPayEntity {
    private String order_id = "";// 订单ID

    private String entity_id = "";// 微信支付商户 entity_id

    private String points_balance = "";// 现存积分

    private String prepay_id = "";// 微信生成的预支付会话标识
    private String appid = "";// 微信分配的公众号ID
    private String partnerid = "";// 微信支付分配的商户号ID
    private String timestamp = "";// 时间戳
    private String sign = "";// 签名
    private String noncestr = "";// 随机字符串，用于签名

    /**
     * The setters store values as given, with no checks on format or emptiness.
     */
    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public String getEntity_id() {
        return entity_id;
    }

    public void setPoints_balance(String points_balance) {
        this.points_balance = points_balance;
    }

    public String getPoints_balance() {
        return points_balance;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppid() {
        return appid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getNoncestr() {
        return noncestr;
    }
}
