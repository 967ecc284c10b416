/*
 * Holds the logged-in user in one static field. The field is loaded lazily from the sdk_session
 * preferences, and a user is written back there only when marked auto. Every method is
 * synchronized on the class, so a read never sees a half-updated field. After clear or a write,
 * later reads return the in-memory value without touching preferences.
 */
package com.synerel.sdk.session.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * 保存登录用户：内存中一份；auto为true的用户同时写到SharedPreferences，下次启动时读回
 */
public class UserEntityKeeper {

    private static final String PREFERENCE_NAME = "sdk_session";
    private static final String KEY_USER_ENTITY = "user_entity";

    private static final Gson sGson = new Gson();

    /**
     * 当前用户，首次读取前为null
     */
    private static UserEntity sUserEntity;

    /**
     * 读取当前用户，从不返回null；未登录时返回type为0的空用户
     */
    public static synchronized UserEntity readAccessToken() {
        if (sUserEntity == null) {
            // Runs only for the first read after the process starts; later reads return the cached
            // field even if the preferences change.
            String json = PreferenceUtils.getValue(getContext(), PREFERENCE_NAME, KEY_USER_ENTITY, "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    sUserEntity = sGson.fromJson(json, UserEntity.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }
            // Guarantees a non-null result, with type 0 because nothing sets it here.
            if (sUserEntity == null) {
                sUserEntity = new UserEntity();
            }
        }
        return sUserEntity;
    }

    /**
     * 保存用户，auto为false时只保存在内存，并清掉本地保存的用户
     */
    public static synchronized void writeAccessToken(UserEntity entity) {
        sUserEntity = entity;
        // For a non-auto user the stored value is cleared. A temporary login therefore does not
        // survive a restart, and it also removes any earlier saved login.
        PreferenceUtils.saveValue(getContext(), PREFERENCE_NAME, KEY_USER_ENTITY,
                entity.isAuto() ? sGson.toJson(entity) : "");
    }

    /**
     * 清除用户，之后readAccessToken返回未登录的空用户
     */
    public static synchronized void clear() {
        // Replaces the user with a fresh empty one rather than null, so readAccessToken does not
        // reload the old value from preferences.
        sUserEntity = new UserEntity();
        PreferenceUtils.saveValue(getContext(), PREFERENCE_NAME, KEY_USER_ENTITY, "");
    }

    private static Context getContext() {
        return BaseApplication.getAppContext();
    }
}
