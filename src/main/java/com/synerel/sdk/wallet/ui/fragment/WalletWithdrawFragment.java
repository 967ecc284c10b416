/*
 * Lets the user withdraw wallet money to the bound card. The controller from WalletCreator
 * supplies the base info, which fills the card line and an amount hint showing the largest allowed
 * sum. A text watcher enables submit only while the amount field holds non-blank text. Submit then
 * runs validateInput, a password dialog and requestWithDrawApply in that order, and a success
 * opens the success screen and closes the activity. onResume reads the base info again, so a card
 * bound on another screen shows on return; onClick relies on initData having set the controller
 * first.
 */
package com.synerel.sdk.wallet.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.dialog.CustomDialogOnClickListener;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.wallet.WalletConfig;
import com.synerel.sdk.wallet.control.WalletController;
import com.synerel.sdk.wallet.control.callback.WalletWithdrawDetailParam;
import com.synerel.sdk.wallet.model.entity.WalletBaseInfo;

/**
 * 提现：输入金额，确认支付密码后提交到已绑定的提现银行卡。
 */
public class WalletWithdrawFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shows the bank name and the masked card code from the base info; updateDataToUI rewrites it
     * on every resume.
     */
    protected TextView mCard_TV;
    protected View mChangeCard_V;
    protected EditText mAmount_ET;
    protected View mClearAmount_V;
    protected View mAmountTips_V;
    protected View mDesc_V;
    protected View mSubmit_V;

    /**
     * Taken once in initData and used by every step after it: card binding, description, the
     * withdraw request and the success screen.
     */
    protected WalletController mWalletController;
    /**
     * The last base info read from the controller, used for the card line, the maximum amount and
     * the success parameter; a non-null value is replaced in onResume.
     */
    protected WalletBaseInfo mWalletBaseInfo;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_wallet_withdraw;
    }

    @Override
    protected void initView(View rootView) {
        mCard_TV = (TextView) rootView.findViewById(R.id.wallet_withdraw_card_tv);
        mChangeCard_V = rootView.findViewById(R.id.wallet_withdraw_change_card_v);
        mAmount_ET = (EditText) rootView.findViewById(R.id.txt_withdraw_amount);
        mClearAmount_V = rootView.findViewById(R.id.del_withdraw_amount);
        mAmountTips_V = rootView.findViewById(R.id.tips_withdraw_amount);
        mDesc_V = rootView.findViewById(R.id.txt_withdraw_desc);
        mSubmit_V = rootView.findViewById(R.id.btn_submit_amount);

        // The field starts empty, so the clear button starts hidden and submit starts disabled;
        // from then on the watcher below keeps both in step with the text.
        ViewUtils.setViewInvisible(mClearAmount_V);
        mSubmit_V.setEnabled(false);
    }

    @Override
    protected void initListener() {
        mChangeCard_V.setOnClickListener(this);
        mClearAmount_V.setOnClickListener(this);
        mAmountTips_V.setOnClickListener(this);
        mDesc_V.setOnClickListener(this);
        mSubmit_V.setOnClickListener(this);

        mAmount_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so "  " keeps submit disabled, matching
                // the trim in validateInput.
                boolean hasText = s.toString().trim().length() > 0;
                if (hasText) {
                    ViewUtils.setViewVisible(mClearAmount_V);
                } else {
                    ViewUtils.setViewInvisible(mClearAmount_V);
                }
                mSubmit_V.setEnabled(hasText);
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mWalletController = WalletCreator.getWalletController();
        mWalletBaseInfo = mWalletController.getWalletBaseInfo();
        // The wallet home loads the base info before it offers withdrawal; without it there is no
        // card to pay out to.
        if (mWalletBaseInfo == null) {
            // Leaving here skips updateDataToUI, which would otherwise read fields of the null
            // info.
            finish();
        } else {
            updateDataToUI();
        }
    }

    /**
     * Reads the base info again, since binding another card refreshes it while this screen waits
     * underneath.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The controller is null if initData has not run; a null base info keeps the values
        // already shown rather than clearing them.
        if (mWalletController != null && mWalletController.getWalletBaseInfo() != null) {
            mWalletBaseInfo = mWalletController.getWalletBaseInfo();
            updateDataToUI();
        }
    }

    /**
     * Needs a non-null mWalletBaseInfo and an attached activity. For example, a balance of 80.5
     * with a larger daily limit puts 80.50 into the hint.
     */
    protected void updateDataToUI() {
        Context context = getActivity();
        mCard_TV.setText(context.getString(R.string.wallet_withdraw_detail_card_value,
                mWalletBaseInfo.bankName, mWalletBaseInfo.getMarkedBankCardCode()));
        mAmount_ET.setHint(context.getString(R.string.wallet_withdraw_hint_max_money,
                formatMoney(getMaxWithdrawMoney())));
    }

    /**
     * 本次最多可提现金额：可用余额与每日提现额度中较小者
     */
    protected double getMaxWithdrawMoney() {
        // The balance string is turned into a number first. With normalMoney "300" and a limit of
        // 5000 this returns 300.0; with "8000" it returns 5000.0.
        return Math.min(NumberUtils.getDouble(mWalletBaseInfo.normalMoney), WalletConfig.maxWithdrawMoneyOneDay);
    }

    protected String formatMoney(double money) {
        // Always two decimals: 1000 becomes "1000.00" and 0.5 becomes "0.50". The format uses the
        // device's default locale.
        return String.format("%.2f", money);
    }

    @Override
    public void onClick(View v) {
        // The branches compare view references, so each view registered in initListener maps to
        // exactly one action.
        if (v == mChangeCard_V) {
            mWalletController.enterBindWithdrawCard(getActivity());
        } else if (v == mClearAmount_V) {
            // The watcher sees the now-empty text, hides this button and disables submit.
            mAmount_ET.setText(null);
        } else if (v == mAmountTips_V) {
            showAmountTip();
        } else if (v == mDesc_V) {
            mWalletController.enterWithdrawDesc(getActivity());
        } else if (v == mSubmit_V) {
            onSubmitClicked();
        }
    }

    protected void showAmountTip() {
        new CustomDialogBuilder(getActivity()).title(R.string.wallet_withdraw_amount_tip_title)
                .text(R.string.wallet_withdraw_amount_tip_content)
                .rightBtn(R.string.ok, null)
                .build().show();
    }

    protected void onSubmitClicked() {
        // A null result means a tip was already shown, so nothing more happens here.
        String money = validateInput();
        if (money != null) {
            showInputPasswordDialog(money);
        }
    }

    /**
     * Checks the amount in the order empty, number, above zero, within the limit, and shows a tip
     * for the first failure.
     *
     * @return 合法时返回输入的金额，否则返回null
     */
    protected String validateInput() {
        Context context = getActivity();
        // The trimmed text is both checked and returned, so " 12 " goes on as "12".
        String money = mAmount_ET.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            PaySupport.showTip(context, context.getString(R.string.wallet_withdraw_input_tip_empty));
            return null;
        }

        double value;
        try {
            // For example, "12.5" parses to 12.5, while "abc" is caught below and shows the
            // not-a-number tip.
            value = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            PaySupport.showTip(context, context.getString(R.string.wallet_withdraw_input_tip_notanumber));
            return null;
        }

        // Zero and negative amounts are rejected, so "0" and "-5" both stop here.
        if (value <= 0) {
            PaySupport.showTip(context, context.getString(R.string.wallet_withdraw_input_tip_zero));
            return null;
        }

        double max = getMaxWithdrawMoney();
        // An amount equal to the maximum passes. With a maximum of 300, "300" is accepted, while
        // "300.01" fails with a tip quoting "300.00".
        if (value > max) {
            PaySupport.showTip(context, context.getString(R.string.wallet_withdraw_input_tip_over_maxmoney, formatMoney(max)));
            return null;
        }
        // The text the user typed is returned, not a reformatted number, so "12.5" is sent as
        // "12.5" rather than "12.50".
        return money;
    }

    /**
     * 输入支付密码确认提现，密码为空时对话框不关闭
     */
    protected void showInputPasswordDialog(final String money) {
        final Context context = getActivity();
        View contentView = LayoutInflater.from(context).inflate(R.layout.wallet_withdraw_submit_inputpwd, null);
        TextView labelTV = (TextView) contentView.findViewById(R.id.wallet_withdraw_inputpwd_label_tv);
        final EditText inputET = (EditText) contentView.findViewById(R.id.wallet_withdraw_inputpwd_et);

        // The label repeats the amount that passed validateInput, so the user confirms the exact
        // string that will be sent.
        labelTV.setText(context.getString(R.string.wallet_withdraw_submit_inputpwd_content_label, money));

        new CustomDialogBuilder(context).title(R.string.wallet_withdraw_submit_inputpwd_title).content(contentView)
                .rightBtn(R.string.wallet_withdraw_submit_inputpwd_ok, new CustomDialogOnClickListener() {
                    @Override
                    public boolean triggerDismiss(DialogInterface dialog) {
                        // The password is not trimmed, so a value of spaces counts as non-empty.
                        String password = inputET.getText().toString();
                        if (TextUtils.isEmpty(password)) {
                            PaySupport.showTip(context, context.getString(R.string.wallet_withdraw_submit_inputpwd_tip_empty));
                            return false;
                        }
                        // The amount captured when the dialog opened is sent, even if the field
                        // changed behind the dialog.
                        requestWithdraw(money, password);
                        return true;
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .leftBtn(R.string.wallet_withdraw_submit_inputpwd_cancel, null)
                .build().show();
    }

    /**
     * The password goes to the controller in plain text; the controller sends only its MD5 sum.
     */
    protected void requestWithdraw(final String money, String password) {
        final Context context = getActivity();
        // The progress indicator is hidden in both callbacks, so it cannot stay up after either
        // outcome.
        PaySupport.showProgress(context);
        mWalletController.requestWithDrawApply(context, money, password, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                PaySupport.hideProgress(context);
                // Uses the context captured when the request started, not a fresh getActivity
                // call.
                onWithdrawSuccess(context, money);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                PaySupport.hideProgress(context);
                // Only the error message is shown; the form stays open so the user can try again.
                PaySupport.showError(context, error.getMessage());
            }
        });
    }

    protected void onWithdrawSuccess(Context context, String money) {
        // The card details come from the base info as it stands when the success arrives.
        mWalletController.enterWithdrawSuccess(context, new WalletWithdrawDetailParam(mWalletBaseInfo.bankName,
                mWalletBaseInfo.getMarkedBankCardCode(), money));
        // Closes the form so that going back does not return to a finished withdrawal.
        finish();
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        // The left title button closes the whole activity, not just this fragment.
        finish();
    }

    protected void finish() {
        // getActivity is null once the fragment is detached; finish then does nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
