package com.synerel.sdk.session.otherplatform.weibo;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 微博授权结果
 */
public interface WBAuthCallback {

    /**
     * @param isSuccess         授权成功且token有效
     * @param oauth2AccessToken 授权得到的token，失败时可能为null
     */
    public void callback(boolean isSuccess, Oauth2AccessToken oauth2AccessToken);
}
