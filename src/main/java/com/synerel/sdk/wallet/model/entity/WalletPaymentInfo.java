/*
 * Holds a user's wallet amounts as strings plus four boolean flags, and is the payload type of
 * GetWalletPaymentResult.
 */
package com.synerel.sdk.wallet.model.entity;

// 用户可用资金信息
public class WalletPaymentInfo {
    public String userId;
    public String normalMoney;  // 可用金额
    public String totalMoney;   // 账户余额，总资产
    public String freezeMoney;  // 冻结金额
    public boolean available;
    public boolean isSetPayPass;
    public boolean binMobile;
    public boolean isTrdLogin;
}
