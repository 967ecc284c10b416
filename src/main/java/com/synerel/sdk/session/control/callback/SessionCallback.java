package com.synerel.sdk.session.control.callback;

import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * 登录、注册流程结束时的回调。流程被取消时也会回调，此时用户仍未登录，
 * 调用方需要再用isLogin判断
 */
public interface SessionCallback {

    /**
     * @param userEntity 当前保存的用户，未登录时type为0
     */
    public void callback(UserEntity userEntity);
}
