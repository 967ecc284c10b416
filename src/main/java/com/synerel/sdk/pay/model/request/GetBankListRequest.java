/*
 * Bank list request carrying client type, app name and version next to the inherited user fields.
 */
package com.synerel.sdk.pay.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取可支付的信用卡、储蓄卡列表
 */
public class GetBankListRequest extends VipBaseSecretParam {
    public String clientType;
    public String appName;
    public String appVersion;
}
