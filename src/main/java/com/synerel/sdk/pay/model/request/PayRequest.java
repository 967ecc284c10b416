/*
 * Parameters sent by PayManager.weixinPay and aliPay; payType, operate and orders default to empty
 * strings, while the other fields start null.
 */
package com.synerel.sdk.pay.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 支付方式请求时传的参数
 *
 */
public class PayRequest extends VipBaseSecretParam {
    public String payType = "";
    public String operate = "";
    public String orders = "";
    public String bankId;
    public String extendBusiness;//支付扩展参数
    /**显示第三方账号支付类型信息（微信支付）**/
    public String appName;
    public String appVersion;
    public String clientType;
}
