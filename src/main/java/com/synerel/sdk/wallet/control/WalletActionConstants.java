/*
 * Broadcast action names for wallet changes: base info and detail refreshes, phone binding,
 * payment password, and withdrawal card change and refresh. Each value is this class's fully
 * qualified name, a dot and the constant's own name, so the strings differ from other modules'
 * actions.
 */
package com.synerel.sdk.wallet.control;

/**
 * 钱包广播常量
 */
public class WalletActionConstants {
    private static final String PREFIX = WalletActionConstants.class.getName() + ".";

    /**
     * 钱包基本信息已刷新
     */
    public static final String WALLET_BASE_REFRESH = PREFIX + "WALLET_BASE_REFRESH";

    /**
     * 钱包明细已刷新（退出登录时也会发出，明细需重新加载）
     */
    public static final String WALLET_DETAIL_REFRESH = PREFIX + "WALLET_DETAIL_REFRESH";

    /**
     * 绑定/更换手机成功
     */
    public static final String WALLET_PHONE_BIND_REFRESH = PREFIX + "WALLET_PHONE_BIND_REFRESH";

    /**
     * 设置/修改支付密码成功
     */
    public static final String WALLET_PASSWORD_BIND_REFRESH = PREFIX + "WALLET_PASSWORD_BIND_REFRESH";

    /**
     * 提现银行卡已绑定或更换
     */
    public static final String WALLET_WITHDRAW_BANKCARD_CHANGED = PREFIX + "WALLET_WITHDRAW_BANKCARD_CHANGED";

    /**
     * 提现银行卡信息已刷新
     */
    public static final String WALLET_WITHDRAW_BANKCARD_REFRESH = PREFIX + "WALLET_WITHDRAW_BANKCARD_REFRESH";
}
