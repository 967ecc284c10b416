package com.drarotor.fashion.business;

/**
 * 退出登录的结果，只有 code 和 msg。
 */
public class LogoutResponse extends BaseBusinessResponse {

    public String getCode() {
        return ("" + this.code);
    }
}
