/*
 * Hands out one ReturnController and one ReturnFlow for the whole process, each created on its
 * first request. Both getters are synchronized, so concurrent first calls get the same object.
 */
package com.synerel.sdk.returngoods;

import com.synerel.sdk.returngoods.control.ReturnController;
import com.synerel.sdk.returngoods.control.ReturnFlow;

/**
 * 退货模块创建器
 */
public class ReturnCreator {

    private static ReturnController sController;
    private static ReturnFlow sFlow;

    /**
     * 获取退货Controller，第一次调用时创建
     */
    public static synchronized ReturnController getReturnController() {
        if (sController == null) {
            sController = new ReturnController();
        }
        return sController;
    }

    /**
     * 获取退货Flow，第一次调用时创建
     */
    public static synchronized ReturnFlow getReturnFlow() {
        if (sFlow == null) {
            sFlow = new ReturnFlow();
        }
        return sFlow;
    }
}
