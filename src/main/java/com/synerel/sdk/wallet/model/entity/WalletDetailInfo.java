/*
 * Public string fields only; amounts are never parsed or rounded here.
 */
package com.synerel.sdk.wallet.model.entity;

/**
 * 钱包明细中的一条交易记录，金额保持服务器返回的字符串。
 */
public class WalletDetailInfo {
    public String type;     // 交易类型，如"退款"、"提现"
    public String money;    // 金额，收入为正，支出带负号
    public String target;   // 关联的订单号或说明
    public String time;     // 交易时间
}
