/*
 * Handles Weibo login. startWeiboLogin stores the caller's callback and opens WeiBoActivity.
 * wbLogin logs in with a Weibo uid and token through the session controller's otherLogin, and it
 * saves the returned user as an auto Weibo login. sessionCallback later hands the stored user to
 * the waiting callback and drops it.
 */
package com.synerel.sdk.session.otherplatform.control;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.OtherSessionCreator;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.otherplatform.activity.WeiBoActivity;

/**
 * 第三方账号登录。和SessionController一样只保留一个等待中的回调，回调一次后清除
 */
public class OtherSessionController {

    /**
     * 第三方登录接口的loginType
     */
    public static final String LOGIN_TYPE_WEIBO = "weibo";

    /**
     * Holds only one pending callback. Starting a second Weibo login before the first reports
     * replaces the first callback, which is then never called.
     */
    protected SessionCallback mSessionCallback;

    public static OtherSessionController getInstance() {
        // Returns the instance held by OtherSessionCreator instead of creating one, so the pending
        // callback lives in that shared instance.
        return OtherSessionCreator.getOtherSessionController();
    }

    /**
     * 打开微博登录，结束后回调（可能未登录）
     */
    public void startWeiboLogin(Context context, SessionCallback callback) {
        mSessionCallback = callback;
        WeiBoActivity.startMe(context);
    }

    /**
     * 用微博授权得到的uid和token登录，成功时保存用户（type为UserEntity.TYPE_WEIBO）再回调
     */
    public void wbLogin(String uid, String token, final VipAPICallback callback) {
        SessionCreator.getSessionController().otherLogin(LOGIN_TYPE_WEIBO, uid, token, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                UserEntity entity = (UserEntity) result;
                // auto set to true makes UserEntityKeeper persist the user to preferences, so the
                // Weibo login survives a restart.
                entity.setAuto(true);
                entity.setType(UserEntity.TYPE_WEIBO);
                entity.setSaveTime(System.currentTimeMillis());
                // The user is saved before callback.onSuccess, so the caller already reads the new
                // user from UserEntityKeeper when notified.
                UserEntityKeeper.writeAccessToken(entity);
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                callback.onFailed(error);
            }
        });
    }

    /**
     * 回调当前用户后清除回调
     */
    public void sessionCallback() {
        // The null check means repeated calls do nothing once the callback has been used and
        // cleared.
        if (mSessionCallback != null) {
            // Passes the stored user whatever the outcome; after a cancelled or failed login it is
            // the earlier user or the empty user with type 0.
            mSessionCallback.callback(UserEntityKeeper.readAccessToken());
            mSessionCallback = null;
        }
    }
}
