/*
 * Static entry point to the wallet module's WalletManager, WalletController and IWalletFlow. Calls
 * forward to one WalletCreator instance, whose SDKBaseCreator logic prefers custom objects and
 * otherwise creates the defaults below once. Only getters are exposed statically here.
 */
package com.synerel.sdk.custom;

import com.synerel.sdk.wallet.control.WalletController;
import com.synerel.sdk.wallet.control.flow.IWalletFlow;
import com.synerel.sdk.wallet.control.flow.WalletFlow;
import com.synerel.sdk.wallet.manager.WalletManager;

/**
 * 钱包模块创建器
 */
public class WalletCreator extends SDKBaseCreator<WalletManager, WalletController, IWalletFlow> {

    /**
     * Created at class load; this instance also caches each default after its first creation.
     */
    private static WalletCreator sInstance = new WalletCreator();

    // Manager

    /**
     * 获取钱包Manager
     * @return
     */
    public final static WalletManager getWalletManager() {
        return sInstance.getManager();
    }

    // Controller

    /**
     * 获取钱包Controller
     * @return
     */
    public final static WalletController getWalletController() {
        return sInstance.getController();
    }

    // Flow

    /**
     * 获取钱包Flow
     * @return
     */
    public final static IWalletFlow getWalletFlow() {
        return sInstance.getFlow();
    }

    @Override
    protected WalletManager createDefaultManager() {
        synchronized (WalletCreator.class) {
            return new WalletManager();
        }
    }

    @Override
    protected WalletController createDefaultController() {
        synchronized (WalletCreator.class) {
            return new WalletController();
        }
    }

    @Override
    protected IWalletFlow createDefaultFlow() {
        synchronized (WalletCreator.class) {
            return new WalletFlow();
        }
    }
}
