// Stand-in for the WeChat open SDK (a sign-in and share service, not served).
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;

    private ConstantsAPI() {
    }
}
