/*
 * Saves a user profile as string entries in one SharedPreferences file and keeps the last profile
 * written or read in a static field. writeAccessToken stores every field and caches the passed
 * object. readAccessToken returns that cache, or rebuilds it from the file once. clear empties
 * both the cache and the file. setData and getData reach single keys of the same file without
 * touching the cache, so a profile field changed through setData is not seen by readAccessToken
 * until clear resets the cache.
 */
package com.drarotor.fashion.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.synerel.sdk.base.BaseApplication;
import com.drarotor.fashion.manager.model.result.UserInfoEntity;

public class UserInfoKeeper {

    /**
     * Every method opens this same file, so clear also removes keys written through setData.
     */
    private static final String PREFERENCES_NAME = "com_drarotor_session";

    public static final String KEY_USER_ID = "userId";
    public static final String KEY_NICK_NAME = "nickName";
    public static final String KEY_AREA_CODE = "areaCode";
    public static final String KEY_PROVINCE_ID = "provinceId";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_TELEPHONE = "telephone";
    public static final String KEY_BIRTHDAY = "birthday";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_COUNTRYID = "countryId";
    public static final String KEY_POSTCODE = "postCode";
    public static final String KEY_CITY_ID = "cityId";

    /**
     * Shared by writeAccessToken, readAccessToken and clear; null means the next read must load
     * from the file.
     */
    private static UserInfoEntity mUserInfo;

    // 保存用户信息到 SharedPreferences
    public static void writeAccessToken(final UserInfoEntity value) {
        // A null profile is ignored: nothing is written and the cache keeps its old value.
        if (value != null) {
            SharedPreferences pref = BaseApplication.getAppContext()
                    .getSharedPreferences(PREFERENCES_NAME,
                            Context.MODE_APPEND);
            SharedPreferences.Editor editor = pref.edit();

            // Putting a null string removes the key, so a null field reads back as "" once the
            // cache is rebuilt from the file.
            editor.putString(KEY_USER_ID, value.userId);
            editor.putString(KEY_NICK_NAME, value.nickName);
            editor.putString(KEY_AREA_CODE, value.areaCode);
            editor.putString(KEY_PROVINCE_ID, value.provinceId);
            editor.putString(KEY_GENDER, value.gender);
            editor.putString(KEY_EMAIL, value.email);
            editor.putString(KEY_MOBILE, value.mobile);
            editor.putString(KEY_TELEPHONE, value.telephone);
            editor.putString(KEY_BIRTHDAY, value.birthday);
            editor.putString(KEY_ADDRESS, value.address);
            editor.putString(KEY_AVATAR, value.avatar);
            editor.putString(KEY_COUNTRYID, value.countryId);
            editor.putString(KEY_POSTCODE, value.postCode);
            editor.putString(KEY_CITY_ID, value.cityId);

            // commit saves synchronously on the calling thread, and only after it returns is the
            // cache replaced.
            editor.commit();
            // The caller's own object is cached, not a copy, so later edits to it show up in
            // readAccessToken without being saved.
            mUserInfo = value;
        }
    }

    // 从 SharedPreferences 读取用户信息，读取后缓存在内存中
    public static UserInfoEntity readAccessToken() {
        if (mUserInfo != null) {
            return mUserInfo;
        } else {
            // Reached on first use or after clear; a file with no saved profile still yields a
            // non-null object whose fields are all "".
            mUserInfo = new UserInfoEntity();
            SharedPreferences pref = BaseApplication.getAppContext()
                    .getSharedPreferences(PREFERENCES_NAME,
                            Context.MODE_APPEND);
            mUserInfo.userId = pref.getString(KEY_USER_ID, "");
            mUserInfo.nickName = pref.getString(KEY_NICK_NAME, "");
            mUserInfo.areaCode = pref.getString(KEY_AREA_CODE, "");
            mUserInfo.provinceId = pref.getString(KEY_PROVINCE_ID, "");
            mUserInfo.gender = pref.getString(KEY_GENDER, "");
            mUserInfo.email = pref.getString(KEY_EMAIL, "");
            mUserInfo.mobile = pref.getString(KEY_MOBILE, "");
            mUserInfo.telephone = pref.getString(KEY_TELEPHONE, "");
            mUserInfo.birthday = pref.getString(KEY_BIRTHDAY, "");
            mUserInfo.address = pref.getString(KEY_ADDRESS, "");
            mUserInfo.avatar = pref.getString(KEY_AVATAR, "");
            mUserInfo.countryId = pref.getString(KEY_COUNTRYID, "");
            mUserInfo.postCode = pref.getString(KEY_POSTCODE, "");
            mUserInfo.cityId = pref.getString(KEY_CITY_ID, "");

            return mUserInfo;
        }
    }

    // 清空内存缓存及 SharedPreferences 中的全部数据
    public static void clear() {
        // The cache is dropped first so the next readAccessToken reloads from the now empty file.
        mUserInfo = null;
        SharedPreferences pref = BaseApplication.getAppContext()
                .getSharedPreferences(PREFERENCES_NAME,
                        Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Writes straight to the file; mUserInfo is left unchanged.
     */
    public static void setData(String key, String value) {
        SharedPreferences pref = BaseApplication.getAppContext()
                .getSharedPreferences(PREFERENCES_NAME,
                        Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getData(String key) {
        SharedPreferences pref = BaseApplication.getAppContext()
                .getSharedPreferences(PREFERENCES_NAME,
                        Context.MODE_APPEND);
        // An absent key returns "" rather than null.
        String result = pref.getString(key, "");
        return result;
    }
}
