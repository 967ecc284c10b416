/*
 * Holds one host-supplied ISDKAdapterCreator in a static field with a plain getter and setter.
 * Nothing here creates a default, so callers must handle null.
 */
package com.synerel.sdk.custom;

/**
 * 宿主自定义的适配器创建器，SDK创建适配器时优先使用
 */
public class SDKAdapterFactory {

    private static ISDKAdapterCreator sCartCustomAdapterCreator;

    /**
     * 购物车等模块的自定义适配器创建器，没有设置时为null
     */
    public static ISDKAdapterCreator getCartCustomAdapterCreator() {
        return sCartCustomAdapterCreator;
    }

    /**
     * 设置为null恢复只使用默认适配器
     */
    public static void setCartCustomAdapterCreator(ISDKAdapterCreator creator) {
        sCartCustomAdapterCreator = creator;
    }
}
