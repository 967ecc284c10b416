package com.drarotor.fashion.business;

import com.drarotor.fashion.entity.LoginUserEntity;

public class LoginResponse extends BaseBusinessResponse {

    public LoginUserEntity data;

    public String getErrorMsg() {
        // Code 40016 returns a fixed text in place of the server msg.
        if (code == 40016) {
            return "密码输错过多，好好回想下，30分钟以后再试试吧";
        } else {
            return msg;
        }
    }
}
