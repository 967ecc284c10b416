/*
 * Eager singleton holding, as public mutable fields, the orders being paid and the WeChat payment
 * parameters. Its seven parameter fields have the same names as those in
 * WeixinPayResponse.Content.
 */
package com.synerel.sdk.pay.model.entity;

/**
 * 微信支付参数缓存：待支付的订单及服务器返回的微信支付参数
 */
public class WeixinPayParamsCacheBean {

    private static WeixinPayParamsCacheBean sInstance = new WeixinPayParamsCacheBean();

    /**
     * 待支付的订单号，以“,”分隔
     */
    public String orders;

    /**
     * "-1"表示获取参数失败
     */
    public String status;
    public String appid;
    public String noncestr;
    public String packageValue;
    public String partnerid;
    public String prepayid;
    public String timestamp;
    public String sign;

    private WeixinPayParamsCacheBean() {
    }

    public static WeixinPayParamsCacheBean getInstance() {
        return sInstance;
    }
}
