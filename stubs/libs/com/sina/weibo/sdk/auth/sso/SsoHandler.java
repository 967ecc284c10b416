// Stand-in for the Weibo SDK (a sign-in and share service, not served). Weibo is never installed
// here and no web sign-in page can be had, so an authorization is always cancelled; no token is
// made up.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    private WeiboAuthListener mListener;

    public SsoHandler(Activity activity, WeiboAuth auth) {
    }

    public void authorize(WeiboAuthListener listener) {
        mListener = listener;
        listener.onCancel();
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (mListener != null && data == null) {
            mListener.onCancel();
        }
    }
}
