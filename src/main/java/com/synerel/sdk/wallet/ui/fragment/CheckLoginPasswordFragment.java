/*
 * Asks the user for the login password and checks it with the wallet controller before the flow
 * can go on. The next button is enabled only while the field holds text. Tapping it sends an MD5
 * digest of the typed text for checking. On success the plain password is handed to the
 * controller, the checked result is dispatched and the hosting activity closes. On failure the
 * error message is shown and the page stays open for another try.
 */
package com.synerel.sdk.wallet.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.base.utils.Md5Util;

/*
 * @Description:检验登陆密码fragment 
 */
public class CheckLoginPasswordFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 登陆密码输入框
     */
    protected EditText mPassWord_ET;

    /**
     * 下一步按钮
     */
    protected View mNext_BTN;

    /**
     * 登陆密码是否校验成功标识
     */
    protected boolean mChecked = false;


     @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_wallet_check_login;
    }


    @Override
    protected void initView(View rootView) {
        mPassWord_ET = (EditText) rootView.findViewById(R.id.passWord_ET);
        mNext_BTN = rootView.findViewById(R.id.next_btn);
    }

    @Override
    protected void initListener() {
        mPassWord_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so deleting the last character disables the next button
                // again.
                if (TextUtils.isEmpty(mPassWord_ET.getText())) {
                    mNext_BTN.setEnabled(false);
                } else {
                    mNext_BTN.setEnabled(true);
                }
            }
        });

        ViewUtils.setOnClickListener(mNext_BTN, this);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        if (v == mNext_BTN) {
            onNextBtnClicked();
        }
    }

    /**
     * 下一步按钮点击后调用该方法
     */
    protected void onNextBtnClicked() {
        final String password = mPassWord_ET.getText().toString();
        // Only the digest of the password's default-charset bytes goes into the check request; the
        // plain text stays in the final local for use on the success path.
        String md5Pssword = Md5Util.makeMd5Sum(new String(password).getBytes());
        final Context context = getActivity();
        WalletCreator.getWalletController().checkLoginPassword(context, md5Pssword, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                // Order matters: mChecked is set before dispatchCheckLoginPwd, so isChecked()
                // reports true to it.
                WalletCreator.getWalletController().setLoginPassword(password);
                mChecked = true;
                WalletCreator.getWalletController().dispatchCheckLoginPwd(context, isChecked());
                finish();
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                // mChecked is left unchanged here, so a failed check dispatches nothing and the
                // user stays on the page.
                PaySupport.showError(context, error.getMessage());
            }
        });
    }

    public void finish() {
        // The callback can arrive after the fragment has left its activity, so with a null
        // activity this does nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public boolean isChecked() {
        return mChecked;
    }
}
