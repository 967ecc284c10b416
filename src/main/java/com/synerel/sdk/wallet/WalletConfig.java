/*
 * Global wallet settings kept as public static fields that callers may change at runtime. They
 * cover the withdrawal switch, the v2 withdraw and branch bank switches, the daily and weekly
 * withdraw limits, and the wallet detail page size.
 */
package com.synerel.sdk.wallet;

/**
 * 钱包相关配置信息
 */
public class WalletConfig {

    private WalletConfig() {
    }

    /**
     * 提现功能是否开启
     */
    public static boolean isWithdrawEnabled = false;

    /**
     * 是否开启提现接口v2版本
     */
    public static boolean useWithdrawV2 = false;

    /**
     * 是否开启支行接口v2版本
     */
    public static boolean useBranchBankV2 = false;

    /**
     * 一天最大提现额度
     */
    public static double maxWithdrawMoneyOneDay = 1800;

    /**
     * 一周最大提现额度
     */
    public static double maxWithdrawMoneyOneWeek = 3000;

    /**
     * 钱包明细每页数量
     */
    public static int walletDetailPageSize = 20;

}
