// Stand-in for the WeChat open SDK (not served): the API level from which WeChat pays.
package com.tencent.mm.sdk.constants;

public final class Build {
    public static final int PAY_SUPPORTED_SDK_INT = 0x22000001;

    private Build() {
    }
}
