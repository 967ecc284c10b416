package com.synerel.sdk.vippms.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取礼品卡参数，只带用户凭证。
 */
public class GetGiftCardParam extends VipBaseSecretParam {
}
