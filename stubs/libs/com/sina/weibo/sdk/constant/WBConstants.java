// Stand-in for the Weibo SDK (a sign-in and share service, not served).
package com.sina.weibo.sdk.constant;

public final class WBConstants {
    public interface ErrorCode {
        int ERR_OK = 0;
        int ERR_CANCEL = 1;
        int ERR_FAIL = 2;
    }

    private WBConstants() {
    }
}
