/*
 * Static front that forwards showProgress and hideProgress to a replaceable DefaultModuleSupport
 * installed by the class initializer, and exposes BaseConfig.SOURCE through getSource.
 * setSessionSupport ignores null, so the field keeps a target once the class is loaded.
 */
package com.synerel.sdk.custom;

import android.content.Context;

import com.synerel.sdk.base.utils.BaseConfig;

/**
 * 登录模块的界面支持（进度框），宿主可通过setSessionSupport替换
 */
public class SessionSupport {

    static {
        // Runs before the field declaration below, which has no initializer, so the default stays.
        setSessionSupport(new DefaultModuleSupport());
    }

    private static DefaultModuleSupport sSessionSupport;

    /**
     * null被忽略，保留原来的实现
     */
    public static void setSessionSupport(DefaultModuleSupport support) {
        if (support != null)
            synchronized (SessionSupport.class) {
                sSessionSupport = support;
            }
    }

    /**
     * 登录、注册请求中的source，总是BaseConfig.SOURCE
     */
    public static String getSource() {
        return BaseConfig.SOURCE;
    }

    public static void showProgress(Context context) {
        // Delegates to whichever support is current at call time.
        sSessionSupport.showProgress(context);
    }

    public static void hideProgress(Context context) {
        sSessionSupport.hideProgress(context);
    }
}
