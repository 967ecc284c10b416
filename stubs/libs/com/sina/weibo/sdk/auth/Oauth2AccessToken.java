// Stand-in for the Weibo SDK (a sign-in and share service, not served): an authorization result.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
    private final String mUid;
    private final String mToken;

    public Oauth2AccessToken(String uid, String token) {
        mUid = uid;
        mToken = token;
    }

    /** The token in an authorization's answer ("uid", "access_token"). */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        return new Oauth2AccessToken(values.getString("uid"), values.getString("access_token"));
    }

    public String getUid() {
        return mUid;
    }

    public String getToken() {
        return mToken;
    }

    public boolean isSessionValid() {
        return mToken != null && mToken.length() > 0;
    }
}
