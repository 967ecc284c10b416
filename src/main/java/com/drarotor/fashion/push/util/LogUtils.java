/*
 * Writes push info logs under the push tag, but only when BuildInfo reports debug mode.
 */
package com.drarotor.fashion.push.util;

import android.util.Log;

import com.drarotor.fashion.utils.BuildInfo;

/**
 * 推送模块日志，只在调试包中输出
 */
public class LogUtils {

    private static final String TAG = "push";

    public static void info(String msg) {
        if (BuildInfo.isDebugMode()) {
            // String.valueOf turns a null message into the text null.
            Log.i(TAG, String.valueOf(msg));
        }
    }
}
