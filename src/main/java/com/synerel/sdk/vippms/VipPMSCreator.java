/*
 * Lazily creates a single discount controller and flow on first request, then returns the same
 * objects afterward. Both getters synchronize on the class, so racing first calls still build only
 * one of each.
 */
package com.synerel.sdk.vippms;

import com.synerel.sdk.vippms.control.VipPMSController;
import com.synerel.sdk.vippms.control.VipPMSFlow;

/**
 * 优惠(券+礼品卡)模块创建器
 */
public class VipPMSCreator {

    private static VipPMSController sController;

    private static VipPMSFlow sFlow;

    private VipPMSCreator() {
    }

    /**
     * 获取优惠Controller
     */
    public static synchronized VipPMSController getVipPMSController() {
        if (sController == null) {
            sController = new VipPMSController();
        }
        return sController;
    }

    /**
     * 获取优惠Flow
     */
    public static synchronized VipPMSFlow getVipPMSFlow() {
        if (sFlow == null) {
            sFlow = new VipPMSFlow();
        }
        return sFlow;
    }
}
