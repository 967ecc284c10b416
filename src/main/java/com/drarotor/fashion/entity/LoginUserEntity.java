package com.drarotor.fashion.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.drarotor.fashion.utils.UserInfoKeeper;

/**
 * @ClassName: LoginUserEntity
 */
public class LoginUserEntity {

    private String gender;
    /**
     * The annotation applies to loginStatus, so Gson maps the JSON key customer_id onto this
     * boolean.
     */
    @SerializedName("customer_id")
    private boolean loginStatus = false;
    private String orderPoints = ""; // 积分信息
    private String userAccountName;

    public static final String MALE = "MALE";
    public static final String FEMALE = "FEMALE";

    public LoginUserEntity() {

    }

    /**
     * Persists the whole entity before caching gender. entity must not be null, because its gender
     * is read directly.
     */
    public void setUserInfo(com.drarotor.fashion.manager.model.result.UserInfoEntity entity) {
        UserInfoKeeper.writeAccessToken(entity);
        gender = entity.gender;
    }

    public com.drarotor.fashion.manager.model.result.UserInfoEntity getUserInfo() {
        return UserInfoKeeper.readAccessToken();
    }

    public boolean validateUserInfo() {
        // A null or empty userId fails validation.
        String _id = UserInfoKeeper.readAccessToken().userId;
        return (!TextUtils.isEmpty(_id));
    }

    public void setGender(String gender) {
        this.gender = gender;
        UserInfoKeeper.setData("gender", gender);
    }

    /**
     * The in-memory gender wins; an empty value falls back to the stored "gender" key.
     */
    public String getGender() {
        return TextUtils.isEmpty(gender) ? UserInfoKeeper.getData("gender") : gender;
    }

    /**
     * Legacy gender code: 1 is male, 2 is female.
     */
    public void setGender(int gender) {
        setGender(gender == 1 ? MALE : FEMALE);
    }

    /**
     * The legacy "lastname" is the nick name.
     */
    public void setLastName(String lastName) {
        setNickName(lastName);
    }

    public String getLastName() {
        return getNickName();
    }

    public void setUserAccountName(String userAccountName) {
        this.userAccountName = userAccountName;
        UserInfoKeeper.setData("userAccountName", userAccountName);
    }

    /**
     * The in-memory name wins; an empty value falls back to the stored "userAccountName" key.
     */
    public String getUserAccountName() {
        return TextUtils.isEmpty(userAccountName) ? UserInfoKeeper.getData("userAccountName") : userAccountName;
    }

    public void setNickName(String nickName) {
        // Updates both the returned user info object and the separate "nickName" key, but
        // getNickName reads only the former.
        getUserInfo().nickName = nickName;
        UserInfoKeeper.setData("nickName", nickName);
    }

    public String getNickName() {
        return getUserInfo().nickName;
    }

    public void setPhone(String phone) {
        getUserInfo().mobile = phone;
        UserInfoKeeper.setData("mobile", phone);
    }

    public String getPhone() {
        return getUserInfo().mobile;
    }

    /**
     * Login state comes from Session, not from the loginStatus field.
     */
    public boolean isLogin() {
        return Session.isLogin();
    }

    /**
     * The token and id of the Session's user; both empty when logged out.
     */
    public String getUserToken() {
        return isLogin() ? Session.getUserEntity().getUserToken() : "";
    }

    public String getUserId() {
        return isLogin() ? Session.getUserEntity().getUserId() : "";
    }

    /**
     * A login or register of the legacy API: its user becomes the Session's user, kept as the SDK
     * keeps its own phone register (remembered).
     */
    public void login(String userId, String userName, String userToken, String userSecret) {
        UserEntity user = new UserEntity();
        user.userId = userId;
        user.userName = userName;
        user.userToken = userToken;
        user.userSecret = userSecret;
        user.setType(UserEntity.TYPE_NORMAL);
        user.setAuto(true);
        UserEntityKeeper.writeAccessToken(user);
    }

    /**
     * The token sent as the legacy AccessToken header; the same as getUserToken.
     */
    public String getAccessToken() {
        return getUserToken();
    }

    public void clear() {
        UserInfoKeeper.clear();
    }

    public void setOrderPoints(String orderPoints) {
        this.orderPoints = orderPoints;
    }

    public String getOrderPoints() {
        return orderPoints;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }

}
