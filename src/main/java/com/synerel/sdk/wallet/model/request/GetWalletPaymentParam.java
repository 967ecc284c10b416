/*
 * Request parameter object that adds a goods ID to VipBaseSecretParam; the no-argument constructor
 * leaves it null.
 */
package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class GetWalletPaymentParam extends VipBaseSecretParam {

    public String goodsId;

    public GetWalletPaymentParam() {}

    public GetWalletPaymentParam(String goodsId) {
        this.goodsId = goodsId;
    }
}
