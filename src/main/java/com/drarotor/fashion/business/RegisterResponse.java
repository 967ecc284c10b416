package com.drarotor.fashion.business;

import com.drarotor.fashion.entity.LoginUserEntity;

/**
 *验证请求返回的数据
 * 
 */
public class RegisterResponse extends BaseBusinessResponse {
    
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
    
    /**
     * Exposes the inherited msg field as the error text.
     */
    public String getErrorMsg(){
        return this.msg;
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
