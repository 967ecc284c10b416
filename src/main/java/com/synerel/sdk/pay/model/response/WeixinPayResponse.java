/*
 * Body of the WeChat payment reply: a status and a Content of seven string parameters, named like
 * the fields of WeixinPayParamsCacheBean.
 */
package com.synerel.sdk.pay.model.response;

/**
 * 微信支付参数，pay/redirect_to_payment 返回的是整个body，不是code/data结构
 */
public class WeixinPayResponse {
    /**
     * "-1"表示失败
     */
    public String status;
    public Content content;

    public static class Content {
        public String appid;
        public String noncestr;
        public String packageValue;
        public String partnerid;
        public String prepayid;
        public String timestamp;
        public String sign;
    }
}
