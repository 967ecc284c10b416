/*
 * Caches the user config in a static field: requestUserConfig starts the fetch, and getUserConfig
 * returns the last successful result, or null before any fetch has succeeded.
 */
package com.drarotor.fashion.sdk;

import android.content.Context;

import com.drarotor.fashion.manager.VfashionManager;
import com.drarotor.fashion.manager.model.request.UserConfigParam;
import com.drarotor.fashion.manager.model.result.UserConfigEntity;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;

/**
 * 用户配置（客服电话、购买帮助、承诺信息）：启动时取一次，之后个人中心和商品详情直接读取。
 */
public class PersonalHelper {

    private static UserConfigEntity sUserConfig;

    /**
     * 取用户配置并保存，失败时保留之前的配置。
     */
    public static void requestUserConfig(Context context) {
        // A new UserConfigParam is sent on each call; calling twice sends two requests, and
        // whichever succeeds last wins.
        VfashionManager.getUserConfig(context, new UserConfigParam(), new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast to UserConfigEntity and replaces any earlier config.
                sUserConfig = (UserConfigEntity) result;
            }

            @Override
            public void onFailed(VipAPIStatus errStatus) {
            }
        });
    }

    /**
     * 已取得的用户配置，尚未取得时为null。
     */
    public static UserConfigEntity getUserConfig() {
        return sUserConfig;
    }
}
