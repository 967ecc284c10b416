// Stand-in for the Weibo SDK (a sign-in and share service, not served): the app's Weibo identity.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
    final String appKey;

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
    }
}
