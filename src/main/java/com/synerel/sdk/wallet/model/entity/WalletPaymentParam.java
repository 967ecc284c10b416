/*
 * Serializable holder of a wallet payment total and an optional goods ID; each constructor leaves
 * the fields it does not take as null.
 */
package com.synerel.sdk.wallet.model.entity;

import java.io.Serializable;

/**
 * 钱包支付参数
 */
public class WalletPaymentParam implements Serializable {
    public String money;        // 钱包支付总额
    public String goodsId;      // 商品ID

    public WalletPaymentParam() {
    }

    public WalletPaymentParam(String money) {
        this.money = money;
    }

    public WalletPaymentParam(String money, String goodsId) {
        this.money = money;
        this.goodsId = goodsId;
    }
}
