/*
 * Sends a consignee name and id card number together for matching.
 */
package com.synerel.sdk.address.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 校验收货人姓名与身份证号参数。
 */
public class PostVerifyIdcardParam extends VipBaseSecretParam {
    public String consignee;
    public String idcard;
}
