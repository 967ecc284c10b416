/*
 * Static helpers for the pay module. They read the device's ANDROID_ID, mark a result intent as
 * successful, and split a URL query into a decoded map. They also classify the WeChat client as
 * missing, too old to pay, or usable.
 */
package com.synerel.sdk.pay.common;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.synerel.sdk.pay.PayConfig;
import com.tencent.mm.sdk.constants.Build;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付模块工具方法
 */
public class PayUtils {

    /**
     * 微信客户端状态：未安装
     */
    public static final int WEIXIN_CLIENT_UNEXIST = 0;
    /**
     * 微信客户端状态：版本不支持支付
     */
    public static final int WEIXIN_CLIENT_UNSUPPORT = 1;
    /**
     * 微信客户端状态：可用
     */
    public static final int WEIXIN_CLIENT_OK = 2;

    private PayUtils() {
    }

    /**
     * 设备ID（marsCid）
     */
    public static String getMid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 在广播中标记请求成功，接收方读 PAY_RESULT_CODE
     */
    public static void addSuccessResult(Intent intent) {
        intent.putExtra(PayConstants.PAY_RESULT_CODE, PayConstants.RESULT_OK);
    }

    /**
     * 解析url中的参数，例如 http://host/path?pay_result=1&a=b 得到 {pay_result=1, a=b}
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> params = new HashMap<String, String>();
        // Example: "p?x=1&&y&z=a%20b#top" gives {x=1, y="", z="a b"}; the part after '#' is cut,
        // the empty pair is skipped, and a bare key gets an empty value. A URL with no '?' gives
        // an empty map, a repeated key keeps its last value, keys are not decoded, and a value is
        // everything after the first '='.
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        String query = url.substring(start + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                // If decoding throws, for example on a malformed percent escape, the raw undecoded
                // value is stored instead.
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put(key, value);
        }
        return params;
    }

    /**
     * @return 0: 未安装微信; 1: 微信版本不支持支付; 2: 可以使用微信支付
     */
    public static int checkWeixinPayClientState(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, PayConfig.WX_APP_ID, false);
        if (!api.isWXAppInstalled()) {
            return WEIXIN_CLIENT_UNEXIST;
        }
        // The install check runs first, so a missing client reports 0; an installed client whose
        // supported API level is below the SDK's PAY_SUPPORTED_SDK_INT reports 1.
        if (api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            return WEIXIN_CLIENT_UNSUPPORT;
        }
        return WEIXIN_CLIENT_OK;
    }
}
