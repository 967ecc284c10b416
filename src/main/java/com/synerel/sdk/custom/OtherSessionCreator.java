/*
 * Supplies the shared OtherSessionController. A controller set through setOtherSessionController
 * is returned whenever it is non-null; otherwise one default instance is created lazily under the
 * class lock and reused. Passing null to the setter falls back to that default.
 */
package com.synerel.sdk.custom;

import com.synerel.sdk.session.otherplatform.control.OtherSessionController;

/**
 * 第三方账号登录的创建器
 */
public class OtherSessionCreator {

    private static OtherSessionController sCustomController;
    private static OtherSessionController sDefaultController;

    public static OtherSessionController getOtherSessionController() {
        if (sCustomController != null) {
            return sCustomController;
        }
        synchronized (OtherSessionCreator.class) {
            if (sDefaultController == null) {
                sDefaultController = new OtherSessionController();
            }
        }
        return sDefaultController;
    }

    /**
     * 设置为null恢复使用默认实例
     */
    public static void setOtherSessionController(OtherSessionController controller) {
        sCustomController = controller;
    }
}
