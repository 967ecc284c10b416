/*
 * First step of mobile registration. It checks that the trimmed number is non-empty and passes
 * StringHelper.isCellphone, asks the controller to send the SMS code, and opens the verification
 * step on success. This screen stays open beneath that step and closes itself when the
 * SESSION_REGISTER_SUCCESS broadcast arrives. The go-to-login link either returns to the login
 * screen that opened it or opens a new one.
 */
package com.synerel.sdk.session.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.session.ui.activity.SessionActivity;

/**
 * 手机注册第一步：填写手机号，获取短信验证码后进入填写验证码界面。
 * 注册成功（SESSION_REGISTER_SUCCESS）后关闭
 */
public class MobileRegisterFragment extends BaseFragment implements View.OnClickListener {

    protected EditText mMobile_ET;

    @Override
    protected int provideLayoutResId() {
        return R.layout.mobile_register_fragment;
    }

    @Override
    protected void initView(View rootView) {
        mMobile_ET = (EditText) rootView.findViewById(R.id.mobile_ET);
        rootView.findViewById(R.id.next_BT).setOnClickListener(this);
        rootView.findViewById(R.id.goLogin_TV).setOnClickListener(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initSDKTitleBar() {
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setTitle(getString(R.string.register_v2_title));
        }
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
    }

    @Override
    protected String[] provideBroadcastActions() {
        // The one action this fragment handles in onReceiveBroadcast.
        return new String[] { SessionActionConstants.SESSION_REGISTER_SUCCESS };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if (SessionActionConstants.SESSION_REGISTER_SUCCESS.equals(action)) {
            finishActivity();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.next_BT) {
            requestVerifyCode();
        } else if (id == R.id.goLogin_TV) {
            // Example: when opened from a login screen, fromLogin is true and finishing simply
            // returns there; otherwise a new login screen is started before this one finishes.
            boolean fromLogin = getArguments() != null && getArguments().getBoolean(SessionActivity.EXTRA_FROM_LOGIN);
            if (!fromLogin) {
                SessionCreator.getSessionController().startNormalLoginFromReg(getActivity());
            }
            finishActivity();
        }
    }

    protected void requestVerifyCode() {
        String mobile = mMobile_ET.getText().toString().trim();
        // Empty and malformed numbers get separate tips; the number is trimmed first, so
        // surrounding spaces do not fail the check.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast(getString(R.string.register_v2_tip_empty_mobile));
            return;
        }
        if (!StringHelper.isCellphone(mobile)) {
            ToastUtils.showToast(getString(R.string.register_v2_tip_err_mobile));
            return;
        }
        final Context context = getActivity();
        SessionSupport.showProgress(context);
        SessionCreator.getSessionController().registerVerificationV2(context, mobile, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                SessionSupport.hideProgress(context);
                // The context captured before the call is used to start the verification screen,
                // even if the fragment has detached since.
                SessionCreator.getSessionController().startMobileRegVerification(context);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                SessionSupport.hideProgress(context);
                // Nothing else changes on failure; the user can edit the number and tap next
                // again.
                ToastUtils.showToast(error.getMessage());
            }
        });
    }

    protected void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
