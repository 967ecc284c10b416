package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 钱包账户明细（分页）请求。
 */
public class GetWalletDetailParam extends VipBaseSecretParam {

    /**
     * 页码，从1开始
     */
    public int pageNo;

    /**
     * 每页数量
     */
    public int pageSize;

    /**
     * 钱包类型 1. 优品积分; 2. VIP余额；""-全部账号；默认值：""
     */
    public String walletType = "";
}
