/*
 * Activity with no screen of its own that runs the Weibo single sign-on. onCreate builds WeiboAuth
 * from SessionConfig and starts authorization. onActivityResult hands the Weibo client's reply to
 * the SsoHandler, and the WBAuthListener and WeiBoAuthCallback pair reports back through onResult.
 * Whenever the activity is finishing as it is destroyed, the session controller is told to fire
 * the pending Weibo callback, so the caller also hears back after a cancel.
 */
package com.synerel.sdk.session.otherplatform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.SessionConfig;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.otherplatform.weibo.WBAuthListener;

/**
 * 没有界面的微博登录：微博授权后用微博账号登录，结束时关闭并回调等待中的微博登录回调
 */
public class WeiBoActivity extends Activity {

    protected SsoHandler mSsoHandler;

    public static void startMe(Context context) {
        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, while an
        // activity context adds no flags.
        context.startActivity(new Intent(context, WeiBoActivity.class)
                .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeiboAuth weiboAuth = new WeiboAuth(this, SessionConfig.WB_APP_KEY, SessionConfig.WB_REDIRECT_URL,
                SessionConfig.WB_SCOPE);
        mSsoHandler = new SsoHandler(this, weiboAuth);
        // The handler is kept in a field because onActivityResult must pass the reply to the same
        // handler that started the authorization.
        mSsoHandler.authorize(new WBAuthListener(new WeiBoAuthCallback(this)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Weibo client returns its authorization here.
        mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

    /**
     * 微博账号登录请求结束（成功或失败）
     */
    void onResult() {
        // Hides the progress shown during the Weibo login request and closes the activity, which
        // leads to onDestroy firing the callback.
        SessionSupport.hideProgress(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the system destroys the activity only to recreate it, so the
        // callback fires only on a real close, whether it comes from onResult or from a back
        // press.
        if (isFinishing()) {
            SessionCreator.getSessionController().sessionCallback(UserEntity.TYPE_WEIBO);
        }
    }
}
