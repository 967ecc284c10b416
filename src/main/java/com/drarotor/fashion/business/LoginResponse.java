package com.drarotor.fashion.business;

import com.drarotor.fashion.entity.LoginUserEntity;

public class LoginResponse extends BaseBusinessResponse {

    public LoginUserEntity data;

    /**
     * The legacy token pair and the user's id handed out beside data; the older login and register
     * screens keep them as the Session's user.
     */
    public String user_id;
    public String access_token;
    public String access_token_secret;
    public int expires_in;
    public String openid;
    public String token_type;

    public String getErrorMsg() {
        // Code 40016 returns a fixed text in place of the server msg.
        if (code == 40016) {
            return "密码输错过多，好好回想下，30分钟以后再试试吧";
        } else {
            return msg;
        }
    }

    public String getCode() {
        return String.valueOf(code);
    }

    public String getAccessToken() {
        return access_token;
    }

    public String getAccessTokenSecret() {
        return access_token_secret;
    }

    public int getExpiresIn() {
        return expires_in;
    }

    public String getOpenId() {
        return openid;
    }

    public String getTokenType() {
        return token_type;
    }

    public String getUserId() {
        return user_id;
    }
}
