/*
 * Default WalletInterface that builds the wallet pay fragment and runs the password step of a
 * wallet payment through dialogs. executeWalletPay stores the caller's callback, reads the wallet
 * payment info from the controller and calls verifyPayPassword. If a pay password is set, a dialog
 * asks for it, and a non-empty entry is reported as its MD5 digest. If no pay password is set, the
 * user is led through the login password check, phone binding and password setup pages.
 * dispatchSuccess and dispatchCancel fire the stored callback and then clear it.
 */
package com.synerel.sdk.wallet;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.PayFragmentCreator;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.dialog.CustomDialogOnClickListener;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.wallet.control.ExecuteWalletPayCallback;
import com.synerel.sdk.wallet.control.WalletPayViewHolder;
import com.synerel.sdk.wallet.model.entity.ExecuteWalletPayModel;
import com.synerel.sdk.wallet.model.entity.WalletPaymentInfo;
import com.synerel.sdk.wallet.model.entity.WalletPaymentParam;
import com.synerel.sdk.wallet.ui.fragment.WalletPayFragment;

public class WalletInterfaceImpl implements WalletInterface {

    /**
     * Callback of the payment in progress. Only one is held, so a second executeWalletPay before
     * the first finishes replaces it and the first caller is never notified.
     */
    protected ExecuteWalletPayCallback mExecuteWalletPayCallback;

    @Override
    public WalletPayViewHolder generateWalletPayView(FragmentManager fm, int viewId, WalletPaymentParam param) {
        FragmentTransaction ft = fm.beginTransaction();
        // The cast needs the creator to return a WalletPayFragment for SDK_WALLET_PAY; that same
        // fragment is the WalletPayViewHolder handed back.
        WalletPayFragment fragment = (WalletPayFragment) PayFragmentCreator
                .getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_WALLET_PAY);
        Bundle data = new Bundle();
        data.putSerializable("wallet_param", param);
        fragment.setArguments(data);
        ft.replace(viewId, fragment, "walletpay");
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state, at the cost of the change being lost if that state is restored. The commit
        // also runs later, so the returned fragment may not be attached yet.
        ft.commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void executeWalletPay(Context context, ExecuteWalletPayModel executerModel, ExecuteWalletPayCallback callback) {
        mExecuteWalletPayCallback = callback;
        // This payment info decides every later branch through isSetPayPass, isTrdLogin and
        // binMobile.
        final WalletPaymentInfo walletInfo = WalletCreator.getWalletController().getWalletPaymentInfo();
        verifyPayPassword(context, walletInfo, executerModel);
    }

    public void verifyPayPassword(final Context context, final WalletPaymentInfo walletInfo, ExecuteWalletPayModel executerModel) {
        if (walletInfo.isSetPayPass) {
            showWalletPayPasswdTip(context, executerModel.walletPayTotal, walletInfo);
        } else {
            // triggerDismiss starts the login password check that leads toward password setup,
            // while onClick reports a cancel.
            CustomDialogOnClickListener customDialogOnClickListener = new CustomDialogOnClickListener() {
                @Override
                public boolean triggerDismiss(DialogInterface dialog) {
                    verifyLoginPassword(context, walletInfo);
                    return true;
                }
    
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dispatchCancel();
                }
            };
            new CustomDialogBuilder(context).title(R.string.wallet_pay_tip_no_pwd_title).text(R.string.wallet_pay_tip_no_pwd_content)
                    .rightBtn(R.string.wallet_pay_tip_no_pwd_ok, customDialogOnClickListener)
                    .leftBtn(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dispatchCancel();
                        }
                    })
                    .build().show();
        }
    }

    protected void showWalletPayPasswdTip(final Context context, String money, final WalletPaymentInfo walletInfo) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.wallet_pay_verify_pwd, null);
        TextView labelTV = (TextView) contentView.findViewById(R.id.wallet_withdraw_inputpwd_label_tv);
        final EditText inputET = (EditText) contentView.findViewById(R.id.wallet_withdraw_inputpwd_et);
        View forgetPwd = contentView.findViewById(R.id.forgetPW_TV);

        labelTV.setText(context.getString(R.string.wallet_money, money));

        new CustomDialogBuilder(context).title(R.string.wallet_pay_tip_verify_pwd).content(contentView)
                .rightBtn(R.string.wallet_pay_tip_verify_pwd_ok, new CustomDialogOnClickListener() {
                    @Override
                    public boolean triggerDismiss(DialogInterface dialog) {
                        // On empty input this returns false and dispatches nothing, so the stored
                        // callback stays pending. The check must run before dispatchSuccess,
                        // because it is what sets mResultPassword.
                        if (!validateInputPwd(context, inputET)) {
                            return false;
                        }
                        dispatchSuccess(mResultPassword);
                        return true;
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .leftBtn(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dispatchCancel();
                    }
                }).build().show();

        // The forget link starts the reset flow and does not cancel the payment itself; only
        // onNoResult from the login password check does.
        forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyLoginPasswordForForgetPayPwd(context, walletInfo);
            }
        });
    }

    /**
     * Password from the last successful validateInputPwd. It is reset to null at the start of each
     * check, so a failed check never leaves an earlier entry behind.
     */
    private String mResultPassword;

    protected boolean validateInputPwd(Context context, EditText inputET) {
        mResultPassword = null;

        String password = inputET.getText().toString();
        if (TextUtils.isEmpty(password)) {
            PaySupport.showTip(context, context.getString(R.string.wallet_withdraw_submit_inputpwd_tip_empty));
            return false;
        }

        mResultPassword = password;
        return true;
    }

    /**
     * Users with isTrdLogin skip the login password page. Others go through enterCheckLoginPwd
     * with "0", and leaving that page with no result cancels the payment.
     */
    public void verifyLoginPassword(final Context context, final WalletPaymentInfo walletInfo) {
        if (walletInfo.isTrdLogin) {
            verifyBindMobileTip(context, walletInfo);
        } else {
            WalletCreator.getWalletController().enterCheckLoginPwd(context, "0", new VipAPICallback() {
                @Override
                public void onNoResult() {
                    dispatchCancel();
                }

                @Override
                public void onSuccess(Object data) {
                    verifyBindMobileTip(context, walletInfo);
                }
            });
        }
    }

    /**
     * Same split as verifyLoginPassword, but it passes "1" and ends on the set password page
     * instead of at the phone binding check.
     */
    public void verifyLoginPasswordForForgetPayPwd(final Context context, final WalletPaymentInfo walletInfo) {
        if (walletInfo.isTrdLogin) {
            WalletCreator.getWalletController().enterSetPassword(context);
        } else {
            WalletCreator.getWalletController().enterCheckLoginPwd(context, "1", new VipAPICallback() {
                @Override
                public void onNoResult() {
                    dispatchCancel();
                }

                @Override
                public void onSuccess(Object data) {
                    WalletCreator.getWalletController().enterSetPassword(context);
                }
            });
        }
    }

    /**
     * A bound mobile is checked before password setup, so an unbound user is sent to bind the
     * phone first. Neither branch dispatches success or cancel here, so the payment callback stays
     * pending.
     */
    protected void verifyBindMobileTip(Context context, WalletPaymentInfo walletInfo) {
        if (walletInfo.binMobile) {
            verifySetPwd(context);
        } else {
            WalletCreator.getWalletController().enterBindPhone(context);
        }
    }

    protected void verifySetPwd(Context context) {
        WalletCreator.getWalletController().enterSetPassword(context);

    }

    public void dispatchSuccess(String pwd) {
        if (mExecuteWalletPayCallback != null) {
            // The callback receives an MD5 digest of the password bytes in the platform default
            // charset, not the typed text.
            mExecuteWalletPayCallback.onPaySuccess(Md5Util.makeMd5Sum(pwd.getBytes()));
        }
        mExecuteWalletPayCallback = null;
    }

    public void dispatchCancel() {
        if (mExecuteWalletPayCallback != null) {
            mExecuteWalletPayCallback.onUserCanceled();
        }
        mExecuteWalletPayCallback = null;
    }

}
