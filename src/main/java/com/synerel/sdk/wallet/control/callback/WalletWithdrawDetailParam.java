package com.synerel.sdk.wallet.control.callback;

/**
 * What the withdraw result screen shows: the card the money goes to and the amount.
 */
public class WalletWithdrawDetailParam {
    public String bankName;
    public String bankCardCode;
    public String money;

    public WalletWithdrawDetailParam() {
    }

    public WalletWithdrawDetailParam(String bankName, String bankCardCode, String money) {
        this.bankName = bankName;
        this.bankCardCode = bankCardCode;
        this.money = money;
    }
}
