/*
 * Static entry point for the pay module's Manager, Controller and Flow. Every getter and setter
 * forwards to one PayCreator instance. Its inherited SDKBaseCreator logic returns a custom object
 * when one is set, and otherwise builds the PayManager, PayController or PayFlow defined below on
 * first request and caches it.
 */
package com.synerel.sdk.custom;

import com.synerel.sdk.pay.control.PayController;
import com.synerel.sdk.pay.control.flow.IPayFlow;
import com.synerel.sdk.pay.control.flow.PayFlow;
import com.synerel.sdk.pay.manager.PayManager;

/**
 * 支付模块创建器
 */
public class PayCreator extends SDKBaseCreator<PayManager, PayController, IPayFlow> {

    /**
     * Created eagerly when the class initializes, so the static methods never see null. This one
     * object holds both the custom slots and the cached defaults.
     */
    private static PayCreator sInstance = new PayCreator();

    /**
     * 获取支付Manager
     */
    public final static PayManager getPayManager() {
        return sInstance.getManager();
    }

    /**
     * 设置自定义Manager
     */
    public static void setPayManager(PayManager payManager) {
        sInstance.setCustomManager(payManager);
    }

    /**
     * 获取支付Controller
     */
    public final static PayController getPayController() {
        return sInstance.getController();
    }

    /**
     * 设置自定义Controller
     */
    public static void setPayController(PayController payController) {
        sInstance.setCustomController(payController);
    }

    /**
     * 获取支付Flow
     */
    public final static IPayFlow getPayFlow() {
        return sInstance.getFlow();
    }

    /**
     * 设置自定义Flow
     */
    public static void setPayFlow(IPayFlow payFlow) {
        sInstance.setCustomFlow(payFlow);
    }

    /**
     * Called by SDKBaseCreator.getManager only while no default is cached. The result is stored
     * there, not here.
     */
    @Override
    protected PayManager createDefaultManager() {
        synchronized (PayCreator.class) {
            return new PayManager();
        }
    }

    @Override
    protected PayController createDefaultController() {
        synchronized (PayCreator.class) {
            return new PayController();
        }
    }

    @Override
    protected IPayFlow createDefaultFlow() {
        synchronized (PayCreator.class) {
            return new PayFlow();
        }
    }
}
