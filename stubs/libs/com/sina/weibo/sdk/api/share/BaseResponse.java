// Stand-in for the Weibo SDK (a sign-in and share service, not served): Weibo's answer to a share.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
