/*
 * Lazily creates one LogisticsController on the first call and returns that same instance to every
 * later caller; the synchronized method keeps concurrent first calls from creating two.
 */
package com.synerel.sdk.logistics;

import com.synerel.sdk.logistics.control.LogisticsController;

/**
 * 物流模块创建器
 */
public class LogisticsCreator {

    private static LogisticsController sController;

    /**
     * 获取物流Controller，第一次调用时创建
     */
    public static synchronized LogisticsController getLogisticsController() {
        if (sController == null) {
            sController = new LogisticsController();
        }
        return sController;
    }
}
