/*
 * Holds the total wallet payment amount as a string, set directly or through the constructor.
 */
package com.synerel.sdk.wallet.model.entity;

public class ExecuteWalletPayModel {

    // 支付总金额
    public String walletPayTotal;

    public ExecuteWalletPayModel() {};

    public ExecuteWalletPayModel(String walletPayTotal) {
        this.walletPayTotal = walletPayTotal;
    }
}
