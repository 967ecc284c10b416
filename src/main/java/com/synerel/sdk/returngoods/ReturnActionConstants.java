package com.synerel.sdk.returngoods;

/**
 * 退货广播常量
 */
public class ReturnActionConstants {
    /**
     * Built from this class's full name, like OrderActionConstants.
     */
    private static final String PREFIX = ReturnActionConstants.class.getName() + ".";

    /**
     * 退货申请提交成功后发出的广播
     */
    public static final String RETURN_COMMIT = PREFIX + "RETURN_COMMIT";
}
