package com.drarotor.fashion.business;

import com.drarotor.fashion.entity.LoginUserEntity;

/**
 *验证请求返回的数据
 * 
 */
public class RegisterResponse extends BaseBusinessResponse {
    
    public LoginUserEntity data;
    
    /**
     * Exposes the inherited msg field as the error text.
     */
    public String getErrorMsg(){
        return this.msg;
    }
}
