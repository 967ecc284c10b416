/*
 * Action strings are built from this class's full name plus a dot, so ADDRESS_LIST_REFRESH becomes
 * "com.synerel.sdk.address.AddressActionConstants.ADDRESS_LIST_REFRESH".
 */
package com.synerel.sdk.address;

/**
 * 地址广播常量
 */
public class AddressActionConstants {
    private static final String PREFIX = AddressActionConstants.class.getName() + ".";

    /**
     * 地址列表有变化（拉取、新增、修改、删除后）
     */
    public static final String ADDRESS_LIST_REFRESH = PREFIX + "ADDRESS_LIST_REFRESH";
}
