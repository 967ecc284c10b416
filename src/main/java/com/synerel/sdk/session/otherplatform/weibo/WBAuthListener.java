/*
 * Turns the Weibo SDK's three authorization outcomes into one WBAuthCallback call and shows a
 * toast for each. Success is reported only when a completed authorization yields a parsed token
 * that is non-null and session-valid; cancel and exception both report false with a null token.
 */
package com.synerel.sdk.session.otherplatform.weibo;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.R;

/**
 * 把微博SDK的授权回调转成WBAuthCallback
 */
public class WBAuthListener implements WeiboAuthListener {

    protected final WBAuthCallback mCallback;

    public WBAuthListener(WBAuthCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onComplete(Bundle values) {
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
        // A parsed token that is not session-valid is still passed on, but with isSuccess false.
        boolean valid = token != null && token.isSessionValid();
        if (valid) {
            ToastUtils.showToast(R.string.session_weibo_auth_success_toast);
        } else {
            ToastUtils.showToast(R.string.session_weibo_auth_fail_retry_toast);
        }
        mCallback.callback(valid, token);
    }

    @Override
    public void onCancel() {
        ToastUtils.showToast(R.string.session_weibo_auth_cancel_toast);
        mCallback.callback(false, null);
    }

    @Override
    public void onWeiboException(WeiboException e) {
        ToastUtils.showToast(R.string.session_weibo_auth_fail_retry_toast);
        mCallback.callback(false, null);
    }
}
