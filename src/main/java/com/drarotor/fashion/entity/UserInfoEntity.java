/*
 * Read-only user profile from the old API with name, mobile, gender and points; points_balance
 * stays a string, while gender is an int.
 */
package com.drarotor.fashion.entity;

/**
 * 用户资料（旧接口）。gender 缺省为 -1，表示没有填写。
 */
public class UserInfoEntity {

    private String lastname;
    private String mobile;
    private int gender = -1;
    private String points_balance;

    public String getLastname() {
        return lastname;
    }

    public String getMobile() {
        return mobile;
    }

    public int getGender() {
        return gender;
    }

    public String getPoints_balance() {
        return points_balance;
    }
}
