/*
 * Finds out whether a package is installed by asking PackageManager for its info and treating the
 * not-found exception as "not installed".
 */
package com.drarotor.fashion.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 分享相关的工具方法
 */
public class ShareUtil {

    /**
     * 判断是否安装了指定包名的应用（如微信 com.tencent.mm、微博 com.sina.weibo）
     */
    public static boolean checkApp(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            // Flags of 0 ask only for basic info. The call returning at all proves the package
            // exists.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
