/*
 * Static entry point for host apps into the wallet module. Page navigation goes through
 * WalletCreator.getWalletFlow(), and data reads and requests go through
 * WalletCreator.getWalletController(). The pay view and pay execution go through the
 * WalletInterface held by InternalModuleRegister. Those last two need init or setWalletInterface
 * to have run first, otherwise they throw. The set methods register a pay, session or wallet
 * implementation only when none is registered yet, so the first registration stays.
 */
package com.synerel.sdk.wallet;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.pay.PayInterface;
import com.synerel.sdk.session.SessionInterface;
import com.synerel.sdk.wallet.control.ExecuteWalletPayCallback;
import com.synerel.sdk.wallet.control.WalletPayViewHolder;
import com.synerel.sdk.wallet.model.entity.ExecuteWalletPayModel;
import com.synerel.sdk.wallet.model.entity.WalletBaseInfo;
import com.synerel.sdk.wallet.model.entity.WalletPaymentParam;

/**
 * 外部使用钱包所需功能入口
 */
public class Wallet {

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private Wallet () {

    }

    /**
     * Registers the default WalletInterfaceImpl. Unlike setWalletInterface, it calls
     * registerWallet without checking for an existing registration.
     */
    public static void init() {
        InternalModuleRegister.registerWallet(new WalletInterfaceImpl());
    }

    /**
     * 仅在尚未注册pay时注册
     */
    private static void setPayInterface(PayInterface payInterface) {
        if (InternalModuleRegister.getPay() == null) {
            InternalModuleRegister.registerPay(payInterface);
        }
    }

    /**
     * 仅在尚未注册session时注册
     */
    public static void setSessionInterface(SessionInterface sessionInterface) {
        if (InternalModuleRegister.getSession() == null) {
            InternalModuleRegister.registerSession(sessionInterface);
        }
    }

    /**
     * Takes effect only when no wallet implementation is registered, so after init has run, a call
     * here leaves the earlier one in place.
     */
    public static void setWalletInterface(WalletInterface walletInterface) {
        if (InternalModuleRegister.getWallet() == null) {
            InternalModuleRegister.registerWallet(walletInterface);
        }
    }

    /**
     * Guard for the two methods that call the registered WalletInterface, turning a missing
     * registration into a clear exception instead of a null dereference.
     */
    private static void checkWalletImpl() {
        if (InternalModuleRegister.getWallet() == null) {
            throw new UnsupportedOperationException("WalletInterface not set, please use Wallet.init");
        }
    }

    /**
     * 进入钱包首页
     */
    public static void enterWallet(Context context) {
        WalletCreator.getWalletFlow().enterWallet(context);
    }

    /**
     * 进入钱包明细列表
     */
    public static void enterWalletDetail(Context context) {
        WalletCreator.getWalletFlow().enterWalletDetail(context);
    }

    /**
     * 进入设置支付密码页
     */
    public static void enterSetPassword(Context context) {
        WalletCreator.getWalletFlow().enterSetPassword(context);
    }

    /**
     * 进入修改支付密码页
     */
    public static void enterChangePassword(Context context) {
        WalletCreator.getWalletFlow().enterChangePassword(context);
    }

    /**
     * 进入绑定手机首页
     */
    public static void enterBindPhone(Context context) {
        WalletCreator.getWalletFlow().enterBindPhone(context);
    }

    /**
     * 进入更改绑定手机首页
     */
    public static void enterRebindPhone(Context context) {
        WalletCreator.getWalletFlow().enterRebindPhone(context);
    }

    /**
     * 获取钱包基础信息
     */
    public static WalletBaseInfo getWalletBaseInfo() {
        // Returns what the controller currently holds; requestWalletBaseInfo is the call that
        // reports through a VipAPICallback instead.
        return WalletCreator.getWalletController().getWalletBaseInfo();
    }

    /**
     * 获取已绑定手机号
     */
    public static String getBindPhone() {
        return WalletCreator.getWalletController().getBindPhone();
    }

    /**
     * 请求钱包基础信息
     */
    public static void requestWalletBaseInfo(Context context, VipAPICallback callback) {
        WalletCreator.getWalletController().requestWalletBaseInfo(context, callback);
    }

    /**
     * 获取钱包资金流水记录
     */
    public static void requestWalletDetail(Context context, int pageNo, int pageSize, String walletType, VipAPICallback callback) {
        // pageNo and pageSize go straight to the controller; WalletConfig.walletDetailPageSize
        // holds a page size value a caller can pass here.
        WalletCreator.getWalletController().requestWalletDetail(context, pageNo, pageSize, walletType, callback);
    }

    /**
     * 获取绑定手机验证码
     */
    public static void requestBindPhoneVerCode(Context context, String mobile, VipAPICallback callback) {
        WalletCreator.getWalletController().requestBindPhoneVerCode(context, mobile, callback);
    }

    /*
     * 绑定手机
     */
    public static void requestBindPhone(Context context, String bindMobileToken, String verify, VipAPICallback callback) {
        // Takes a token and a verification code; requestBindPhoneVerCode is the matching step that
        // asks for the code for a mobile number.
        WalletCreator.getWalletController().requestBindPhone(context, bindMobileToken, verify, callback);
    }

    /**
     * 获取更改绑定手机验证码
     */
    public static void requestReBindPhoneVerCode(Context context, String mobile, VipAPICallback callback) {
        WalletCreator.getWalletController().requestReBindPhoneVerCode(context, mobile, callback);
    }

    /*
     * 更改绑定手机
     */
    public static void requestReBindPhone(Context context, String rebindMobileToken, String verify, VipAPICallback callback) {
        WalletCreator.getWalletController().requestReBindPhone(context, rebindMobileToken, verify, callback);
    }

    public static void resetWalletData() {
        WalletCreator.getWalletController().resetWalletData();
    }

    /**
     * Returns the holder for the pay fragment placed into containerId, and throws
     * UnsupportedOperationException if no WalletInterface is registered.
     */
    public static WalletPayViewHolder generateWalletPayView(FragmentManager fragmentManager, int containerId, WalletPaymentParam param) {
        checkWalletImpl();
        return InternalModuleRegister.getWallet().generateWalletPayView(fragmentManager, containerId, param);
    }

    /**
     * The result or the cancellation arrives through callback, not as a return value.
     */
    public static void executeWalletPay(Context context, ExecuteWalletPayModel param, ExecuteWalletPayCallback callback) {
        checkWalletImpl();
        InternalModuleRegister.getWallet().executeWalletPay(context, param, callback);
    }
}
