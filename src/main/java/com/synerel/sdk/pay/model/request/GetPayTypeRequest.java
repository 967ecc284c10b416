/*
 * Parameters that describe the goods, warehouse, area, address and order, sent by
 * PayManager.getPayTypes to ask which payment methods are offered; warehouse, appName and
 * appVersion default to empty strings rather than null.
 */
package com.synerel.sdk.pay.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 告诉服务器商品，以获取应该提供给用户哪些支付方式
 *
 */
public class GetPayTypeRequest extends VipBaseSecretParam {
    public boolean filterCashOnDelivery;
    public String goodsId;
    public String brandId;
    public String warehouse = "";
    public String areaId;
    public String appId;
    public String orderSn;
    public String addressId;

    /***显示第三方账号支付类型信息(微信支付)***/
    public String appName = "";
    public String appVersion = "";
}
