/*
 * Lazily builds one gift card manager and one controller, then returns the same instances
 * afterward. Both getters synchronize on the class, so racing first calls still create only one of
 * each.
 */
package com.synerel.sdk.vippms;

import com.synerel.sdk.vippms.control.GiftCardController;
import com.synerel.sdk.vippms.control.GiftCardManager;

/**
 * 礼品卡模块创建器
 */
public class GiftCardCreator {

    private static GiftCardManager sManager;

    private static GiftCardController sController;

    private GiftCardCreator() {
    }

    /**
     * 获取礼品卡Manager
     */
    public static synchronized GiftCardManager getGiftCardManager() {
        if (sManager == null) {
            sManager = new GiftCardManager();
        }
        return sManager;
    }

    /**
     * 获取礼品卡Controller
     */
    public static synchronized GiftCardController getGiftCardController() {
        if (sController == null) {
            sController = new GiftCardController();
        }
        return sController;
    }
}
