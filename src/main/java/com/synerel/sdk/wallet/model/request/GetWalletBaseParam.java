package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 钱包首页基本信息请求，只带用户的token和secret。
 */
public class GetWalletBaseParam extends VipBaseSecretParam {
}
