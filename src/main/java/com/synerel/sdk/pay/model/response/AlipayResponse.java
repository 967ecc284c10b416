/*
 * Plain holder for the Alipay payment reply: a status, a signature and a nested Content of order
 * fields. AlipaySDKExecutor hands the whole object to AlipayUtil, both to check its configuration
 * and to build the order string.
 */
package com.synerel.sdk.pay.model.response;

/**
 * 支付宝支付参数，pay/redirect_to_payment 返回的是整个body，不是code/data结构
 */
public class AlipayResponse {
    /**
     * "-1"表示失败
     */
    public String status;
    public String sign;
    public Content content;

    public static class Content {
        public String partner;
        public String seller;
        public String seller_id;
        public String out_trade_no;
        public String subject;
        public String body;
        public String total_fee;
        public String notify_url;
        public String service;
        public String _input_charset;
        public String payment_type;
        public String rn_check;
        public String it_b_pay;
        public String show_url;
        public String sign_type;
    }
}
