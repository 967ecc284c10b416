// Stand-in for the Weibo SDK (a sign-in and share service, not served): an authorization result.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String mUid;
    private final String mToken;

    public Oauth2AccessToken(String uid, String token) {
        mUid = uid;
        mToken = token;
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
