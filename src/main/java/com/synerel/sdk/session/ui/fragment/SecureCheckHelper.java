/*
 * Drives the picture captcha block of a login or register screen. request asks secureCheck whether
 * a user name needs a captcha, and show either hides the block or decodes and displays the Base64
 * image. The getters hand the session id and typed code to a submit only while the block is
 * visible. The last user name is kept so that refresh taps repeat the same query.
 */
package com.synerel.sdk.session.ui.fragment;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.model.entity.SecureCheckInfo;

/**
 * 登录、注册界面中的图片验证码（布局secure_check_layout）：
 * 通过secureCheck询问是否需要验证码，需要时显示图片，提交时带上sessionId和输入的验证码
 */
class SecureCheckHelper {

    public static final String CHECK_TYPE_LOGIN = "login";
    public static final String CHECK_TYPE_REGISTER = "register";

    protected final String mCheckType;
    protected View mLayout;
    protected ImageView mPicIV;
    protected EditText mCodeET;

    protected String mUserName;
    /**
     * Session id of the captcha now on screen; it is cleared when a result carries no captcha.
     */
    protected String mSessionId;

    SecureCheckHelper(View rootView, String checkType) {
        mCheckType = checkType;
        mLayout = rootView.findViewById(R.id.secure_check_layout);
        mPicIV = (ImageView) rootView.findViewById(R.id.secure_check_pic_IV);
        mCodeET = (EditText) rootView.findViewById(R.id.secure_check_ET);
        View.OnClickListener refreshOCL = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request(mUserName);
            }
        };
        // Tapping the image and tapping the refresh icon both fetch a new captcha.
        mPicIV.setOnClickListener(refreshOCL);
        rootView.findViewById(R.id.secure_check_refresh_IV).setOnClickListener(refreshOCL);
        // Starts hidden; the block appears only after a successful request returns a captcha
        // string.
        mLayout.setVisibility(View.GONE);
    }

    /**
     * 查询是否需要验证码；请求失败时保持当前状态
     */
    void request(String userName) {
        mUserName = userName;
        SessionCreator.getSessionController().secureCheck(mCheckType, userName, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                show((SecureCheckInfo) result);
            }
        });
    }

    protected void show(SecureCheckInfo info) {
        // Any typed code belongs to the previous image, so it is wiped on every result, shown or
        // not.
        mCodeET.setText("");
        // A null result or an empty captcha string means no check is needed, so the block is
        // hidden and no session id is kept.
        if (info == null || TextUtils.isEmpty(info.captcha)) {
            mSessionId = null;
            mLayout.setVisibility(View.GONE);
            return;
        }
        mSessionId = info.sessionId;
        byte[] picture = Base64.decode(info.captcha, Base64.DEFAULT);
        mPicIV.setImageBitmap(BitmapFactory.decodeByteArray(picture, 0, picture.length));
        mLayout.setVisibility(View.VISIBLE);
    }

    boolean isShowing() {
        return mLayout.getVisibility() == View.VISIBLE;
    }

    String getSessionId() {
        return isShowing() ? mSessionId : null;
    }

    String getCaptchaCode() {
        return isShowing() ? mCodeET.getText().toString().trim() : null;
    }
}
