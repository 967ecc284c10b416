/*
 * Static holder for the pay, session and wallet modules. Each register method stores an instance
 * in its static field, replacing any earlier one, and the matching getter returns that field. A
 * getter returns null until its register method has been called, so registration must come before
 * the first use.
 */
package com.synerel.sdk.module;

import com.synerel.sdk.pay.PayInterface;
import com.synerel.sdk.session.SessionInterface;
import com.synerel.sdk.wallet.WalletInterface;

/**
 * pay, session, wallet 等赋值，开启后使用这几个模块，不需要比较难看的判空
 * 
 */
public class InternalModuleRegister {

    /**
     * 支付接口
     */
    private static PayInterface mPayInterface;

    /**
     * 登录模块接口
     */
    private static SessionInterface mSessionInterface;

    /**
     * 钱包模块接口
     */
    private static WalletInterface mWalletInterface;

    /**
     * 注册pay
     * 
     * @param value
     */
    public static void registerPay(PayInterface value) {
        // Passing null clears the registration, and getPay returns null afterward.
        mPayInterface = value;
    }

    /**
     * 拿到pay
     */
    public static PayInterface getPay() {
        return mPayInterface;
    }

    /**
     * 注册session
     * 
     * @param value
     */
    public static void registerSession(SessionInterface value) {
        mSessionInterface = value;
    }

    /**
     * 拿到session
     */
    public static SessionInterface getSession() {
        return mSessionInterface;
    }

    /**
     * 注册钱包模块
     * 
     * @param value
     */
    public static void registerWallet(WalletInterface value) {
        mWalletInterface = value;
    }

    /**
     * 获取钱包模块实例
     * 
     */
    public static WalletInterface getWallet() {
        return mWalletInterface;
    }

}
