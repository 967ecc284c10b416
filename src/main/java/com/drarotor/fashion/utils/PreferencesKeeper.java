/*
 * Stores small values in two SharedPreferences files: app_data for general string and boolean
 * settings under the public key constants, and user_info for the default payment type.
 * clearUserInfo empties only user_info, so it drops the saved pay type but keeps app_data. Every
 * write uses commit, which writes synchronously, and its success flag is ignored.
 */
package com.drarotor.fashion.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesKeeper {
    private static final String APP_DATA_NAME = "app_data";
    private static final String USER_INFO_NAME = "user_info";
    public static final String KEY_PUSH_SWITCH = "push_switch";
    public static final String KEY_PAY_TYPE_KEY = "PAY_TYPE_KEY";
    public static final String KEY_SHOPPINGBAG_COUPON_SELECT = "KEY_SHOPPINGBAG_COUPON_SELECT";
    public static final String KEY_SHOPPINGBAG_COUPON_SELECT_PART = "KEY_SHOPPINGBAG_COUPON_SELECT_PART";
    public static final String KEY_BULLETIN_ID = "KEY_BULLETIN_ID";
    public static final String KEY_SURVEY_URL = "KEY_SURVEY_URL";
    public static final String FIRST_SELECT_SEX = "first_select_sex";
    public static final String FIRST_BRAND_LIST_SHOWED = "first_brand_list_showed";
    public static final String CLASSIFY_FIRST_GUIDE = "classify_first_guide";
    public static final String PUSH_TIME = "push_time";
    public static final String NEW_GUIDE_VER = "NEW_GUIDE_VER";
    public static final String KEY_VIDEO_3G = "video_3g";
    public static final String PERSONAL_COUPON_POINT_UPDATE = "PERSONAL_COUPON_POINT_UPDATE";

    public static void clearUserInfo(Context mContext) {
        // Clears every key in user_info, including KEY_PAY_TYPE_KEY written by saveDefaultPayType;
        // app_data is untouched.
        SharedPreferences sp = mContext.getSharedPreferences(USER_INFO_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    public static void removeAppData(Context mContext, String name) {
        SharedPreferences sp = mContext.getSharedPreferences(APP_DATA_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        // Removing a key that is not stored changes nothing.
        editor.remove(name);
        editor.commit();
    }

    public static void saveData(Context mContext, String key, String value) {
        SharedPreferences sp = mContext.getSharedPreferences(APP_DATA_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A missing key reads as an empty string, so to callers a stored "" looks the same as an
     * absent key.
     */
    public static String getData(Context mContext, String key) {
        SharedPreferences sp = mContext.getSharedPreferences(APP_DATA_NAME, Context.MODE_APPEND);
        return sp.getString(key, "");
    }

    /**
     * Shares the app_data file with saveData; reading a key with the other type's getter throws
     * ClassCastException, so each key must keep a single type.
     */
    public static void saveDataBoolean(Context mContext, String key, boolean value) {
        SharedPreferences sp = mContext.getSharedPreferences(APP_DATA_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getDataBoolean(Context mContext, String key) {
        SharedPreferences sp = mContext.getSharedPreferences(APP_DATA_NAME, Context.MODE_APPEND);
        // A missing key reads as false.
        return sp.getBoolean(key, false);
    }


    /**
     * 保存默认支付方式的key值
     *
     * @param context
     * @param key
     */
    public static void saveDefaultPayType(Context context, String key) {
        // Kept in user_info rather than app_data, so removeAppData cannot touch it but
        // clearUserInfo erases it.
        SharedPreferences sp = context.getSharedPreferences(USER_INFO_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_PAY_TYPE_KEY, key);
        editor.commit();
    }

    /**
     * 获取默认的支付方式
     */
    public static String getDefaultPayType(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_INFO_NAME, Context.MODE_APPEND);
        // Empty string when no default has been saved or after clearUserInfo.
        return sp.getString(KEY_PAY_TYPE_KEY, "");

    }
}
